/*
 * Runs text commands against virtual machines. query picks a handler by keyword prefix, strips the
 * keyword and one separator character, and passes the rest (a VM name, or a name plus a monitor
 * order) on. Each handler loads the VM through DBClient and builds file paths from ConfigHandler's
 * folders. vm_start assembles one shell command line and runs it through SysInterface; that
 * command writes the pidfile and stderr log that vm_status, vm_kill and vm_log later read by the
 * same paths. vm_stop goes through the VM's monitor port.
 */
package prot;

import connect.DBClient;
import connect.MonitorClient;

import data.Cable;
import data.Interface;
import data.NetworkCard;
import data.Switch;
import data.VM;

import helper.ConfigHandler;
import helper.MyLogger;
import helper.SysInterface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Scanner;
import java.util.Vector;

public class VMProtokoll {
	
	
	
	/**
	 * Each substring offset is the keyword length plus one, so the name or arguments must follow a
	 * single separator; for example, "START web1" has a five-letter keyword, so the name begins at
	 * index 6.
	 */
	public String query(String input){
		
		if(input.startsWith("START")){
			return vm_start(input.substring(6));			
		}else if (input.startsWith("KILL")){
			return vm_kill(input.substring(5));
		}else if (input.startsWith("STOP")){
			return vm_stop(input.substring(5));
		}else if (input.startsWith("STATUS")){
			return vm_status(input.substring(7));
		}else if (input.startsWith("MONITOR")){
			return vm_monitor(input.substring(8));
		}else if (input.startsWith("LOG")){
			return vm_log(input.substring(4));		
		}
			
		return "ERORR UKNOWN PROTOKOLL";
		
	}
	
	private String vm_monitor(String t) {
		
		// An index of 0 or less rejects both a missing space and an empty name; "web1 info status"
		// yields the name web1 and the order "info status".
		int i=t.indexOf(" ");
		if(i<=0) return "ERROR MONITOR PROTOKOLL FORMAT";
			
		String name=t.substring(0, i);
		VM vm = DBClient.getInstance().loadVM(name);
		if(vm==null)return "ERROR VM MONITOR; CANT FIND VM "+t;
		
		String order=t.substring(i+1);
		
		int port=vm.monitorPort;
		// A port of 0 means no monitor was configured; vm_start adds -monitor only for a nonzero
		// port.
		if(port==0) return "ERROR MONITOR PROTOKOLL FORMAT";
		
		MonitorClient client = new MonitorClient(port);
		return client.query(order);
	}

	private String vm_status(String t) {
		VM vm = DBClient.getInstance().loadVM(t);
		if(vm==null)return "ERROR VM STOP; CANT FIND VM "+t;
		
		int ok=0;
		String pidfilepath=ConfigHandler.getConfig().pidfolder+vm.pidfile;
				
		try {
			// The shell reads the pid out of the pidfile, and ps prints only that process's
			// command name because the empty header from comm= leaves out the title line.
			String ex="ps -p `cat "+shellQuote(pidfilepath)+"` -o comm=";
			Process p = new ProcessBuilder("sh","-c",ex).start();   
			
			ok=p.waitFor();
			Scanner scanner = new Scanner( p.getInputStream() );
			// If no process matches, ps prints nothing, so next() throws and the catch reports
			// ERROR VM STATUS.
			String rueck=scanner.next();

			// The process name matches only because vm_start names the process "VM_" plus the VM
			// name; the kernel keeps its first 15 characters.
			String comm="VM_"+t;
			if(comm.length()>15)comm=comm.substring(0,15);
			if(!rueck.equals(comm))return "DOWN VM STATUS";
			
		}catch(Exception e) {
			return "ERROR VM STATUS";
		}
		return "OK VM STATUS";
	}


	private String vm_stop(String t) {
		VM vm = DBClient.getInstance().loadVM(t);
		if(vm==null)return "ERROR VM STOP; CANT FIND VM "+t;

		// Powerdown is requested through the monitor, so this fails with a format error when
		// monitorPort is 0.
		return vm_monitor(vm.name+" system_powerdown");
		
	}
	
	private String vm_kill(String t) {
		VM vm = DBClient.getInstance().loadVM(t);
		if(vm==null)return "ERROR VM STOP; CANT FIND VM "+t;

		String pidfilepath=ConfigHandler.getConfig().pidfolder+vm.pidfile;
		
		int ok=0;
		
		try {
			// kill with no signal option sends the default SIGTERM to the pid stored in the
			// pidfile.
			String ex="kill `cat "+shellQuote(pidfilepath)+"`";
			Process p = new ProcessBuilder("sh","-c",ex).start();   
			
			ok=p.waitFor();
			
			} catch (IOException e) {
				return "ERROR: "+e.getMessage();
			} catch (InterruptedException e) {
				return "ERROR: "+e.getMessage();
			}
		// The pidfile and log are removed whatever kill returned; only the exit code chooses the
		// reply.
		SysInterface.getInstance().rm(ConfigHandler.getConfig().pidfolder+vm.pidfile); //pidfile
		SysInterface.getInstance().rm(ConfigHandler.getConfig().logfolder+vm.name+".log"); //logfile
		
		if(ok==0) return "OK VM STOP";
		return "ERROR VM STOP";
	}

	private String vm_start(String t) {
		VM vm=DBClient.getInstance().loadVM(t);	
		if(vm==null)return "ERROR VM START; CANT FIND VM "+t;
		
		String order=ConfigHandler.getConfig().get_kvmorder();

		String execs=order+" ";
 
		int l=vm.image.size();

		int i;
		
		String imagepath=ConfigHandler.getConfig().imagefolder;
		
		for(i=0;i<l;i++){
			// Disks take the IDE slots -hda to -hdd, passing over hdc, which --cdrom takes when a CD
			// is set; further disks go on virtio.
			int slot=(vm.cd_dvd.length()!=0 && i>=2)?i+1:i;
			// With a CD: i=0 gives hda, i=1 gives hdb, i=2 gives hdd, and i=3 goes to virtio.
			// Without a CD, i=3 gives hdd. Commas in the path are doubled because -drive uses
			// commas to separate its options.
			if(slot<4)execs+="-hd"+driveletter(slot)+" "+shellQuote(vm.image.get(i).getPath())+" ";
			else execs+="-drive "+shellQuote("file="+vm.image.get(i).getPath().replace(",", ",,")+",if=virtio")+" ";
		}
		 
		if(vm.cd_dvd.length()!=0) execs+="--cdrom "+shellQuote(vm.cd_dvd)+" ";
		
		// process=VM_<name> sets the process name that vm_status compares against.
		execs+="-name "+shellQuote(vm.name+",process=VM_"+vm.name)+" ";
		
		if(vm.cpu!=1)execs+="-smp "+vm.cpu+" ";
			
		// The VNC display is counted from port 5900, so port 5901 becomes display :1.
		int vncdisplay=vm.vncPort-5900;
		
		execs+="-vnc "+":"+vncdisplay+" ";
		
		// The monitor listens on loopback only, and server,nowait lets the VM boot without waiting
		// for a client.
		if(vm.monitorPort!=0)execs+="-monitor tcp:127.0.0.1:"+vm.monitorPort+",server,nowait ";
		
		// A memory value of 16 or less is left out, so the emulator default applies.
		if(vm.memory>16) { execs+="-m "+vm.memory+" "; }
		
		if(vm.grafikcard.length()!=0)execs+="-vga "+shellQuote(vm.grafikcard)+" ";
		
		if(vm.soundcard.length()!=0 && !vm.soundcard.equals("none")) execs+="-audio "+shellQuote("none,model="+vm.soundcard)+" ";   
						
		//networkcards
		Vector<Interface> interfacelist = vm.get_Interfacelist();
		
		l=interfacelist.size();
		Switch s;
		int portnr_onswitch;
		
		for(i=0;i<l;i++){
			String switchpath=ConfigHandler.getConfig().switchsockfolder;
			
			// The cast requires every interface of a VM to be a NetworkCard.
			NetworkCard netc=(NetworkCard)vm.getInterface(i);
			
				// Each card gets its own backend n<index>: the vde link to its switch port, or a hub
				// port of its own when it has no cable.
				execs+="-net "+shellQuote("nic,model="+netc.gettype()+",macaddr="+netc.getmac()+",netdev=n"+i)+" ";
				
				portnr_onswitch=1;
				
				
				// The cable may run in either direction; the end whose parent is not this VM is
				// taken as the switch side.
				if(netc.cable!=null && netc.cable.CABLETYPE==Cable.VM_SWITCH){
					
					if(netc.cable.e1.parentelement==vm) {
						s=(Switch)netc.cable.e2.parentelement;
						portnr_onswitch=s.getInterfacenr(netc.cable.e2);
					}
					else {
						s=(Switch)netc.cable.e1.parentelement;
						portnr_onswitch=s.getInterfacenr(netc.cable.e1);
					}
					// Port numbers are the switch's interface number plus one, so interface 2
					// becomes port=3.
					portnr_onswitch++;
					execs+="-netdev "+shellQuote("vde,id=n"+i+",sock="+switchpath+s.connectsocket+",port="+portnr_onswitch)+" ";
				
				}
				else execs+="-netdev "+shellQuote("hubport,id=n"+i+",hubid="+i)+" ";
				
				
								
		}
		
		execs+="-pidfile "+shellQuote(ConfigHandler.getConfig().pidfolder+vm.pidfile);
		
		// Extra arguments are split on whitespace and quoted word by word, so each reaches the
		// emulator as one literal argument; null adds nothing.
		execs+=" "+shellQuoteWords(vm.bonuscode);
		
		// stderr goes to the log that vm_log reads and vm_kill deletes.
		execs+=" 2> "+shellQuote(ConfigHandler.getConfig().logfolder+vm.name+".log"); //logfile
		
		
		
		boolean ok=SysInterface.getInstance().runinsh(execs);
		
		if(!ok) return "ERROR VM START";
		
		return "OK VM START";		
	}
		
	private String vm_log(String t) {
		VM vm=DBClient.getInstance().loadVM(t);
		
		String logdata="";
		
		if(vm==null)return "ERROR VM STOP; CANT FIND VM "+t;
		
		String logfile=ConfigHandler.getConfig().logfolder+vm.name+".log"; //logfile
		
		 File configfile=new File(logfile);
		 
		 // A missing log yields an empty string rather than an error.
		 if(configfile.exists()==false){
			 return "";
		 }
		 
		try {
			RandomAccessFile randf=new RandomAccessFile(configfile,"r");
			
			// The whole file is read in one read call into a buffer sized to its length.
			int len=(int)randf.length();
			
			byte buf[]=new byte[len];
			
			randf.read(buf);
			
			logdata=new String(buf);
						
			randf.close();
				 
		} catch (Exception e) {
			// After an exception the method still returns logdata, which is empty unless the text
			// was already converted.
			MyLogger.get_Instance().log("IO ERROR in "+logfile,0);	
			e.printStackTrace();
		}
			
			return logdata;
	}
	
	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
	 * quote, reopen); for example, a'b becomes 'a'\''b'.
	 */
	private static String shellQuote(String s){
		return "'"+String.valueOf(s).replace("'", "'\\''")+"'";
	}
	
	private static String shellQuoteWords(String s){
		if(s==null)return "";
		StringBuilder b=new StringBuilder();
		for(String w: s.trim().split("\\s+")){
			if(w.length()==0)continue;
			if(b.length()>0)b.append(' ');
			b.append(shellQuote(w));
		}
		return b.toString();
	}
	
	/**
	 * Maps 0 to 15 onto a to p; any other value is logged and gives "zz". vm_start calls it only
	 * with slots 0 to 3.
	 */
	private String driveletter(int i){
		if(i==0)return "a";
		if(i==1)return "b";
		if(i==2)return "c";
		if(i==3)return "d";
		if(i==4)return "e";
		if(i==5)return "f";
		if(i==6)return "g";
		if(i==7)return "h";
		if(i==8)return "i";
		if(i==9)return "j";
		if(i==10)return "k";
		if(i==11)return "l";
		if(i==12)return "m";
		if(i==13)return "n";
		if(i==14)return "o";
		if(i==15)return "p";
		MyLogger.get_Instance().log("ERROR TO MANY IMAGES: "+i,0);
		return "zz";
	}
		
}
