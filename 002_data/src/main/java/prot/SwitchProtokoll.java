/*
 * Controls vde_switch processes for switches loaded by name through DBClient. START writes the
 * switch's optional config file, launches the daemon through a shell with stderr sent to a
 * per-switch log, and then runs vde_plug2tap for every port cabled to a tap. The daemon writes its
 * pid to the switch's pidfile; STATUS and STOP read it, and STOP deletes that file along with the
 * log and both sockets. LOG returns the log text that START's redirection collects.
 */
package prot;

import connect.DBClient;

import data.Cable;
import data.Interface;
import data.Switch;
import data.Tap;

import helper.ConfigHandler;
import helper.MyLogger;
import helper.SysInterface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Scanner;
import java.util.Vector;

class SwitchProtokoll {
	
	public String query(String input)
	{
		
		if(input.startsWith("START"))
		{
			return vde_start(input.substring("START ".length()));
		}
		
		if(input.startsWith("STOP"))
		{
			return vde_stop(input.substring("STOP ".length()));
		}
		
		if(input.startsWith("STATUS"))
		{
			return vde_status(input.substring("STATUS ".length()));
		}
		
		if(input.startsWith("LOG"))
		{
			return vde_log(input.substring("LOG ".length()));
		}
	
	    return "ERORR UKNOWN PROTOKOLL";
	}
	
	
	private String vde_status(String name) {
		int ok=0;
		
		Switch aswitch = DBClient.getInstance().loadSwitch(name);
		if(aswitch == null)
		{
			return "ERROR SWITCH START; CANT FIND SWITCH "+name;	
		}
		
		String pidfilepath=ConfigHandler.getConfig().pidfolder+aswitch.pidfile;
		
		try {
			  // "ps -p <pid> -o comm=" prints only the process name; no output, from a missing
			  // pidfile or a dead process, leaves rueck as "".
			  String ex = "ps -p `cat " + pidfilepath + "` -o comm=";
				Process p = new ProcessBuilder("sh", "-c", ex).start();
				ok=p.waitFor();
	   		    
				Scanner scanner = new Scanner(p.getInputStream());
	   		    String rueck=scanner.hasNext()?scanner.next():"";
	   		    scanner.close();
	   		    // Any process name other than vde_switch, including none, is reported as DOWN
	   		    // rather than as an error.
	   		    if(!rueck.equals("vde_switch")){
	   		    		return "DOWN SWITCH STATUS";
	   		    }
	   		    return "OK SWITCH STATUS";

		} catch (Exception e) {
			return "ERROR SWITCH STATUS";
		}
	}


	private String vde_stop(String name) {
		
		Switch aswitch = DBClient.getInstance().loadSwitch(name);
		if(aswitch == null)
		{
			return "ERROR SWITCH START; CANT FIND SWITCH "+name;	
		}
		
		String pidfilepath=ConfigHandler.getConfig().pidfolder+aswitch.pidfile;
		
		int ok=0;
		try {
			  String ex = "kill `cat " + pidfilepath + "`";
				Process p = new ProcessBuilder("sh", "-c", ex).start();
			
				ok=p.waitFor();

			
		    } catch (IOException e) {
			return "ERROR: " + e.getMessage();
		    } catch (InterruptedException e) {
		    	return "ERROR: " + e.getMessage();
		  
			}
		
		//CLEAN SOCK
		String switchsockpath=ConfigHandler.getConfig().switchsockfolder;
		//delete log
		SysInterface.getInstance().rm(ConfigHandler.getConfig().logfolder+aswitch.name+".log");
		//delete sockets
		SysInterface.getInstance().rm(switchsockpath+aswitch.controllsocket);
		SysInterface.getInstance().rm(switchsockpath+aswitch.connectsocket);
		//delete pidfile
		SysInterface.getInstance().rm(pidfilepath);
		

		
		if(ok==0)
		{
			return "OK SWITCH STOP";
		}
		return "ERROR SWITCH STOP";
	}
	
	

	private String vde_start(String name) {
		

		
		Switch aswitch = DBClient.getInstance().loadSwitch(name);
		
		if(aswitch == null)
		{
			return "ERROR SWITCH START; CANT FIND SWITCH "+name;	
		}
		
		
		
		String pidfilepath=ConfigHandler.getConfig().pidfolder+aswitch.pidfile;
		
		
		String switchsockpath=ConfigHandler.getConfig().switchsockfolder;
		
		
		// The result reads "vde_switch --daemon --sock <folder><connect> --mgmt <folder><control>
		// --pid <pidfile>", plus optional -f and -hub and a stderr redirect.
		String execs="vde_switch --daemon  ";
		execs+=" --sock "+switchsockpath+aswitch.connectsocket+"";
		execs+=" --mgmt "+switchsockpath+aswitch.controllsocket+"";
		execs+=" --pid "+pidfilepath;
		
		//CREATE CONFIG FILE IF EXISTS
		if(aswitch.configtext.length()!=0){
			
			String configpath=switchsockpath+"config/"+aswitch.name+".config";
			File configfile=new File(configpath);
		
		
		try{
			if(configfile.exists()){
			       // RandomAccessFile in "rw" mode does not truncate, so without the delete a
			       // shorter new text would keep the tail of the old file.
			       configfile.delete();
			}
			RandomAccessFile randf=new RandomAccessFile(configfile, "rw");
			
			byte [] b=aswitch.configtext.getBytes();
			randf.write(b);
			randf.close();
			execs+=" -f "+configpath;
			
		}catch(Exception e){
			MyLogger.get_Instance().log("IO ERROR in "+configpath, 0);
			return "ERROR SWITCH START";
		}
		
		}
		
		if(aswitch.hub)
		{
			execs+=" -hub ";
		}
		
		// The "2>" redirect needs a shell, which is why the command goes through runinsh instead
		// of being split into arguments.
		execs+=" 2> "+ConfigHandler.getConfig().logfolder+aswitch.name+".log";
		// The tap plugs below are started right after this call returns, without checking that the
		// daemon is up.
		SysInterface.getInstance().runinsh(execs);

		
	    Vector<Interface> interfacelist = aswitch.get_Interfacelist();
	    int l = interfacelist.size();
	    //CONNECT TAPS
	    for(int i=0;i<l;i++)
			{
				Interface ainterface=aswitch.getInterface(i);
				if(ainterface.isConnected())
				{
					//IF TAP -> CONNECTION
					if(ainterface.cable.CABLETYPE == Cable.SWITCH_TAP)
					{
						
						Interface otherinterface;
						
						//DETERM OTHER INTERFACE
						if(ainterface.cable.e1.parentelement==aswitch){
							otherinterface=ainterface.cable.e2;
						} else {
							otherinterface=ainterface.cable.e1;
						}
						
						//START PROGRAMM
						Tap tap=(Tap)otherinterface.parentelement;
						// Ports start at one: interface index 2 is plugged into port 3.
						int portnr=i+1;
						
						execs="vde_plug2tap ";
						execs+=" -d ";
						execs+=" -p "+portnr+"";
						execs+=" -s "+switchsockpath+aswitch.connectsocket+"";
						execs+=" "+tap.getName();

						SysInterface.getInstance().runinsh(execs);
						
					}
				}
			}

		
		// "OK" is returned without checking whether any launched process came up.
		return "OK SWITCH START";
	}
	
	
private String vde_log(String t) {
		
		Switch aswitch = DBClient.getInstance().loadSwitch(t);
		String logdata="";
		if(aswitch == null)
		{
			return "ERROR ; CANT FIND Switch "+t;	
		}
		
		String logfile=ConfigHandler.getConfig().logfolder+aswitch.name+".log";
		File configfile=new File(logfile);
		
		if(!configfile.exists())
		{
			return "";
		}
		
		try{
			RandomAccessFile randf=new RandomAccessFile(configfile, "r");
			// The whole file is read in one call into a buffer sized from its length, cast to int.
			int len=(int)randf.length();
			
			byte[] b=new byte[len];
			randf.read(b);
			logdata=new String(b);
			
			randf.close();		
			
		}catch(Exception e){
			MyLogger.get_Instance().log("IO ERROR in "+logfile, 0);
			e.printStackTrace();
		}

		return logdata;
	}

}
