/*
 * Answers control commands by their prefix: OFF shuts the server down, "TAP LIST" lists taps, and
 * the INFO forms report bridges, the log tail, server data and two configured folders. Shell tools
 * run through SysInterface.console, whose output is treated as a failure when it begins with
 * "ERROR". Input matching no prefix gets the shared unknown-protocol reply.
 */
package prot;

import helper.ConfigHandler;
import helper.StaticConfig;
import helper.SysInterface;

import java.io.File;

import main.Main;

public class CTRProtokoll {
	
	public String query(String input)
	{
		
		if(input.startsWith("OFF"))
		{
			// Main.exit() closes the servers and ends with System.exit(0).
			Main.exit();
			return "OK SHUTDOWN, BYE!";
		}
		
		if(input.startsWith("TAP")){
			// Everything after "TAP " is passed on, so input needs at least four characters here.
			return bridge(input.substring("TAP ".length()));
		}
		
		if(input.startsWith("INFO BRIDGE")){
			return bridgeinfo();
		}
		
		if(input.startsWith("INFO LOG")){
			return loginfo();
		}
		
		if(input.startsWith("INFO SERVER")){
			return serverinfo();
		}
		
		if(input.startsWith("INFO SWITCHPATH")){
			return config_getSwitchpath();
		}
		
		if(input.startsWith("INFO IMAGEPATH")){
			return config_getImagepath();
		}
	
	    return "ERORR UKNOWN PROTOKOLL";
	}
	


	private String bridge(String order) {
		if(order.startsWith("LIST"))
		{
			return taplist();
		}
		
		return "ERORR UKNOWN PROTOKOLL";
	}
	
	private String taplist() {
		return SysInterface.getInstance().getTapList();
	}
	
	private String ethlist() {
		
		String awnser=SysInterface.getInstance().console("ifconfig", "-s");
		
		if(awnser.startsWith("ERROR"))
		{
			return "ERROR NETWORK LIST";
		}
				
		String[] t=awnser.split("\n");
		
		String thelist="";
		// Index 0 is skipped as the header row; each kept "eth" row gets a leading ";", so two
		// rows give ";eth0 ...;eth1 ...", and none gives "".
		for(int i=1;i<t.length;i++){
			if(t[i].startsWith("eth")){
				thelist=thelist+";"+t[i];
			}
		}
		return thelist;
	
	}
	


	private String bridgeinfo() {
		
		String awnser=SysInterface.getInstance().console("brctl", "show");
		if(awnser.startsWith("ERROR"))
		{
			return "ERROR Bridge LIST";
		}
				
		return awnser;
	}
	
	private String loginfo() {
		// The absolute path of an empty File is the working directory, so the log is read from
		// <working dir>/data/<LOGFILENAME>.
		File afile=new File("");
		String path=afile.getAbsolutePath();
		path=path+"/data/"+StaticConfig.LOGFILENAME;
		
		String awnser=SysInterface.getInstance().console("tail", path);
		
		if(awnser.startsWith("ERROR"))
		{
			return "ERROR LOG LIST";
		}
		return awnser;
	}
	
	private String serverinfo() {
		String text="";
		text+="HERE IS: "+StaticConfig.NAME+"\n";
		// Fields are separated by "#;#", with two separators after the version.
		text+="Version: "+StaticConfig.VERSION+"#;##;#";
		text+="Database Port: "+ConfigHandler.getConfig().get_dbport()+"#;#";
		text+="MY Port: "+ConfigHandler.getConfig().get_orderport()+"#;#";
		return text;
	}

	private String config_getSwitchpath() {
		return ConfigHandler.getConfig().switchsockfolder;
	}
	
	private String config_getImagepath() {
		return ConfigHandler.getConfig().imagefolder;
	}
}
