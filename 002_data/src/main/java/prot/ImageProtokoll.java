/*
 * Creates disk images with qemu-img and lists the files in the configured image folder. CREATE
 * takes a name and optional further arguments, checks them and runs qemu-img as an argument array;
 * LIST joins plain file names with ";".
 */
package prot;

import helper.ConfigHandler;
import helper.MyLogger;

import java.io.File;
import java.io.IOException;

class ImageProtokoll {
	
	public String query(String input)
	{
		
		if(input.startsWith("CREATE"))
		{
			return create_image(input.substring("CREATE ".length()));

		}
		if(input.startsWith("LIST"))
		{
			return list_images();

		}
	
		
	
	    return "ERORR UKNOWN PROTOKOLL";
	}

	private String create_image(String params) {
		
		// Empty input trims to "", which splits to one empty part, so it fails the name check
		// below.
		String[] parts=params.trim().split("\\s+");
		String imagename=parts[0];
		// A name is rejected when it is empty, starts with "-", is "." or "..", or holds a path
		// separator.
		if(imagename.length()==0 || imagename.startsWith("-") || imagename.equals(".") || imagename.equals("..")
				|| imagename.indexOf('/')>=0 || imagename.indexOf(File.separatorChar)>=0)
		{
			return "ERROR: invalid image name";
		}
		
		// Two fixed words plus one slot per part: "disk1 10G" gives parts of length 2 and cmd
		// {"qemu-img","create","<imagefolder>disk1","10G"}, four entries.
		String[] cmd=new String[parts.length+2];
		cmd[0]="qemu-img";
		cmd[1]="create";
		cmd[2]=ConfigHandler.getConfig().imagefolder+imagename;
		for(int i=1;i<parts.length;i++)
		{
			// Any further argument starting with "-" rejects the whole request before anything
			// runs.
			if(parts[i].startsWith("-"))
			{
				return "ERROR: invalid image parameter";
			}
			cmd[i+2]=parts[i];
		}
		
		// This string is built only for the log line below; the process runs from cmd.
		String execs="qemu-img create ";
		execs+=ConfigHandler.getConfig().imagefolder;
		execs+=params;
		
		//EXECUTE
		Runtime rt=Runtime.getRuntime();
		try{
			// exec does not wait, so "OK" means qemu-img was launched, not that the image exists.
			rt.exec(cmd);	
		}
		catch(IOException e)
		{
			return "ERROR: " + e.getMessage();
		}
		
		MyLogger.get_Instance().log("EXECUTE: "+execs, 0);
		return "OK IMAGE Create done";
	}
	
	private String list_images() {
		String re="";
		
		String path=ConfigHandler.getConfig().imagefolder;
		
		File file = new File(path);
		String[] list = file.list();
		// list() returns null when the path is not a readable directory; that case and an empty
		// folder both give "".
		if (list == null)
		{
			return re;
		}
	    else if (list.length == 0)
	    {
	    	return re;
	    }
	    else
	    {
	            for (int i = 0; i < list.length; ++i) {
	            	//ONLY FILES, NO DIRECTORIES
	                File newfile = new File(path + "/" + list[i]);

	                if (!newfile.isDirectory()) {
	                	// Each file name ends with ";", e.g. "a.img;b.qcow2;".
	                	re=re+list[i]+";";
	                }

	            }
	    }
		
		return re;
	}
}
