/*
 * Routes each text command to one sub-protocol handler picked by its leading keyword and checks
 * login lines against the configured user and password. The handlers are built once in the
 * constructor, which also publishes the object through instance(). Field initializers read
 * ConfigHandler.getConfig(), so the config must be loaded before a Master is built.
 */
package prot;

import helper.ConfigHandler;
import helper.MyLogger;

public class Master {
	private static Master instance;
	
	private String user=ConfigHandler.getConfig().get_user();
	private String pass=ConfigHandler.getConfig().get_pass();
	
	private VMProtokoll vmprotokoll;
	private CTRProtokoll ctrprotokoll;
	private SwitchProtokoll switchprotokoll;
	private CableProtokoll cableprotokoll;
	private ImageProtokoll imageprotokoll;
	
	public Master(){
		vmprotokoll=new VMProtokoll();
		ctrprotokoll=new CTRProtokoll();
		switchprotokoll=new SwitchProtokoll();
		cableprotokoll=new CableProtokoll();
		imageprotokoll=new ImageProtokoll();
		
		// The latest constructed Master replaces any earlier one as the shared instance.
		instance=this;
	}
	
	public static Master instance() {
		return instance;
		}
	
	public String query(String input)
	{
		// Every query is logged at level 1 before dispatch.
		MyLogger.get_Instance().log("queryIN ", 1);
		
		if(input.startsWith("HELP"))
		{
			return "RTFM";
		}
		// The handler gets the text after the keyword and space; "VM" alone passes "".
		if(input.startsWith("VM"))
		{
			return vmprotokoll.query(after(input, "VM "));
		}
		if(input.startsWith("CTR"))
		{
			return ctrprotokoll.query(after(input, "CTR "));
		}
		if(input.startsWith("SWITCH"))
		{
			return switchprotokoll.query(after(input, "SWITCH "));
		}
		if(input.startsWith("CABLE"))
		{
			return cableprotokoll.query(after(input, "CABLE "));
		}
		if(input.startsWith("IMAGE"))
		{
			return imageprotokoll.query(after(input, "IMAGE "));
		}

		return "ERORR UKNOWN PROTOKOLL";
	}
	
	/**
	 * The text after the keyword and its space; empty for a bare keyword.
	 */
	private String after(String input, String keyword)
	{
		// "CABLE STATUS c1" with keyword "CABLE " (6 chars) gives "STATUS c1", and "CABLE" (5
		// chars) gives "".
		return input.length() > keyword.length() ? input.substring(keyword.length()) : "";
	}
	
	public boolean check_Auth(String auth)
	{
		/*AUTH user PASS PASS*/
		String[] authcode=auth.split(" ");
		// Fewer than four space-separated tokens fail; tokens past the fourth are ignored, so
		// "AUTH u PASS p x" passes when u and p match.
		if(authcode.length < 4) return false;
		
		if(!authcode[0].equals("AUTH")) return false;
		if(!authcode[2].equals("PASS")) return false;
		if(!authcode[1].equals(user)) return false;
		if(!authcode[3].equals(pass)) return false;
		
		return true;
		
	}

}
