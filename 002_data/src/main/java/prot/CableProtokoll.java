/*
 * Runs, checks and stops one dpipe process per stored cable, found by name through DBClient. START
 * builds a dpipe command from the cable's two endpoints, launches it and writes its pid to the
 * cable's pidfile in the configured pid folder. STATUS and STOP read that pidfile through sh, so
 * they depend on a START having written it.
 */
package prot;

import connect.DBClient;

import data.CableComplex;
import data.Complex;
import data.Interface;
import data.NetworkElement;
import data.Switch;

import helper.ConfigHandler;
import helper.MyLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

public class CableProtokoll {
	
	public String query(String input)
	{
		
		if(input.startsWith("START"))
		{
			return start(input.substring("START ".length()));
		}
		
		if(input.startsWith("STOP"))
		{
			return stop(input.substring("STOP ".length()));
		}
		
		if(input.startsWith("STATUS"))
		{
			return status(input.substring("STATUS ".length()));
		}
	
	    return "ERORR UKNOWN PROTOKOLL";
	}

	private String status(String t) {
		
		CableComplex cable = DBClient.getInstance().loadCable(t);
		if(cable == null)
		{
			return "ERROR CABLE STATUS; CANT FIND CABLE "+t;	
		}
		
		String pidfilepath=ConfigHandler.getConfig().pidfolder+cable.pidfile;
		
		
		try {
			  // "ps -p <pid> -o comm=" prints only the command name with no header; a missing
			  // pidfile or dead process yields no output, so rueck is "" and the status is an
			  // error.
			  String ex = "ps -p `cat " + pidfilepath + "` -o comm=";
				Process p = new ProcessBuilder("sh", "-c", ex).start();
				p.waitFor();
	   		    Scanner scanner = new Scanner(p.getInputStream());
	   		    String rueck=scanner.hasNext()?scanner.next():"";
	   		    scanner.close();
	   		    // Only a live process named exactly dpipe counts as a running cable.
	   		    if(!rueck.equals("dpipe")){
	   		    		return "ERROR CABLE STATUS";
	   		    }
	   		    return "OK CABLE STATUS";

		} catch (Exception e) {
			return "ERROR CABLE STATUS";
		}

	}

	private String stop(String t) {
		
		CableComplex cable = DBClient.getInstance().loadCable(t);
		if(cable == null)
		{
			return "ERROR CABLE STOP; CANT FIND CABLE "+t;	
		}
		
		String pidfilepath=ConfigHandler.getConfig().pidfolder+cable.pidfile;
		
		int ok=0;
		try {
			  String ex = "kill `cat " + pidfilepath + "`";
			  
				Process p = new ProcessBuilder("sh", "-c", ex).start();
			
				// The exit status of kill decides the reply; 0 means the signal was delivered, and
				// the pidfile stays in place.
				ok=p.waitFor();

			
		    } catch (IOException e) {
			return "ERROR: " + e.getMessage();
		    } catch (InterruptedException e) {
		    	return "ERROR: " + e.getMessage();
		  
			}
		
		if(ok==0)
		{
			return "OK CABLE STOP";
		}
		return "ERROR CABLE STOP";
	}

	@SuppressWarnings("deprecation")
	private String start(String t) {
		
		String path=ConfigHandler.getConfig().switchsockfolder;
		
		CableComplex cable = DBClient.getInstance().loadCable(t);
		if(cable == null)
		{
			return "ERROR CABLE START; CANT FIND CABLE "+t;	
		}
		
		// Each endpoint adds one side of "dpipe <side1> = <side2>".
		String execs="dpipe ";
		
		//INTERFACE ANALYSIS
		Interface i1=cable.e1;
		Interface i2=cable.e2;
		NetworkElement e1=i1.parentelement;
		NetworkElement e2=i2.parentelement;
		
		
		//STARTPART
		if(Switch.class.isInstance(e1))
		{
			
			Switch s1=(Switch)e1;
			execs+="vde_plug ";
			
			// Ports are the interface index plus one, so interface 0 of the switch plugs into port
			// 1.
			int portnr=s1.getInterfacenr(i1)+1;
			
			execs+="-p "+portnr+" ";
			execs+=path+s1.connectsocket;
		}
		else if (Complex.class.isInstance(e1))
		{
			Complex c1=(Complex)e1;
			// A Complex endpoint supplies its own command text through getOrder().
			execs+=c1.getOrder();
			
		}
		else
		{
			MyLogger.get_Instance().log("Cable corrupt!", 0);
			return "ERROR START CABLE!";
		}
		
		execs+=" = ";
		
		//ENDPART
		if(Switch.class.isInstance(e2))
		{
			
			Switch s2=(Switch)e2;
			execs+="vde_plug ";
			
			int portnr=s2.getInterfacenr(i2)+1;
			
			execs+="-p "+portnr+" ";
			execs+=path+s2.connectsocket;
		}
		else if (Complex.class.isInstance(e2))
		{
			Complex c2=(Complex)e2;
			execs+=c2.getOrder();
			
		}
		else
		{
			MyLogger.get_Instance().log("Cable corrupt!", 0);
			return "ERROR START CABLE!";
		}
		
		
		//EXECUTE
		Runtime rt=Runtime.getRuntime();
		try{
			
			
			// Runtime.exec(String) splits the command on whitespace and runs it without a shell;
			// for a switch-to-switch cable it looks like "dpipe vde_plug -p 1 <folder><sockA> =
			// vde_plug -p 3 <folder><sockB>".
			Process p=rt.exec(execs);
			// CABLE STATUS and CABLE STOP read the pid of dpipe from here.
			Files.write(Paths.get(ConfigHandler.getConfig().pidfolder+cable.pidfile), (p.pid()+"\n").getBytes());
		}
		catch(IOException e)
		{
			return "ERROR: " + e.getMessage();
		}
		

		MyLogger.get_Instance().log("EXECUTE: "+execs, 0);
		return "OK CABLE START";
	}

}
