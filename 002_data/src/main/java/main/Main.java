/*
 * Starts the whole server in a fixed order and stops it through exit() on any fatal failure. main
 * reads one optional flag, sets up logging, the system command interface and the stored config,
 * then builds the SSL context, the order server thread, the database server thread and a database
 * client, and finally loads or creates the database. The ports, user, password and database file
 * from the config are shared by the database server and client, so both meet on the same port with
 * the same credentials.
 */
package main;

import connect.CAHandler;
import connect.DBClient;
import connect.Db4oServer;
import connect.SSLServer;

import helper.ConfigHandler;
import helper.MyLogger;
import helper.StaticConfig;
import helper.SysInterface;

import prot.Master;

public class Main {

	
	public static void main(String[] args)
	{
		boolean ok=false;
		
		//CHECK ARGS
		if(args.length!=0){
			// Only args[0] is checked; "-config" writes a config through ConfigHandler.create()
			// and ends with status 0 before the logger or any server exists.
			if(args[0].equals("-config"))
				{
				ConfigHandler.create();
				System.exit(0);
				}
			if(args[0].equals("-debug"))StaticConfig.DEBUG=true;
			if(args[0].equals("-nocrypt")) StaticConfig.CRYPT_DB=false;
			if(args[0].equals("-fullcrypt")) StaticConfig.CRYPT_DB=true;
		}
		
		
		
		
		System.out.println(StaticConfig.NAME);
		System.out.println("Version: "+StaticConfig.VERSION);
		// "Starting Server...." and the "DONE" printed at the end appear only when debug is off.
		if(!StaticConfig.DEBUG){
		System.out.print("Starting Server....");
		}
		
		//LOGGER
        MyLogger alogger=new MyLogger();
        // A failed logger init only prints a warning, and startup goes on.
        ok=alogger.init();
        if(!ok)System.out.println("Cant Create/Write Logfile!");
        alogger.log("Server Start", 0);
		
		
		//SYSTEMCMD INTERFACE
		new SysInterface();
		
		//LOAD CONFIG
		ok=ConfigHandler.load();
		if(!ok){
			System.out.println("SHUTDOWN! Pls create a config File with -config");
			alogger.log("ERROR _ NO CONFIG FILE!", 0);
			// exit() catches any exception from its close calls, so the same shutdown path is used
			// at every startup stage.
			exit();
		}
		
		
		
		int dbport=ConfigHandler.getConfig().get_dbport();
		int orderport=ConfigHandler.getConfig().get_orderport();
		String user=ConfigHandler.getConfig().get_user();
		String pass=ConfigHandler.getConfig().get_pass();
		String db_file=ConfigHandler.getConfig().get_db_file();
		
		
		//LOAD CAHANDLER
		CAHandler cahandler=new CAHandler();
		ok=cahandler.createSSLContext();
		if(!ok)
		{
			alogger.log("ERROR _ LOADING CA FAILED!", 0);
			System.out.println("FATAL ERROR: Shutdown! SEE LOG FILE");
			exit();
		}
		

		//INIT SERVER
		SSLServer orderserver=new SSLServer();
		ok=orderserver.init(orderport);
		if(!ok)
		{
			alogger.log("ERROR _ Start SSL ORDER SERVER FAILED!", 0);
			System.out.println("FATAL ERROR: SHUTDOWN, SEE LOG FILE");
			exit();
		}
		
		// The order server thread runs before the database server and client are initialized.
		Thread server_t=new Thread(orderserver);
		server_t.start();
		
		
		//INIT DB
		Db4oServer db_server=new Db4oServer(dbport, user, pass, db_file);
		// The thread is created before init() but started only after init() succeeds.
		Thread db_t=new Thread(db_server);
		ok=db_server.init();
		if(!ok)
		{
			alogger.log("ERROR _ Start  DB SERVER FAILED!", 0);
			System.out.println("FATAL ERROR: Shutdown! SEE LOG FILE");
			exit();
		}

		db_t.start();
		
		
		//INIT DBclient
		DBClient dbclient=new DBClient(dbport, user, pass.toCharArray());
		ok=dbclient.init();
		
		if(!ok)
		{
			alogger.log("ERROR _ Connect to DB FAILED!", 0);
			System.out.println("FATAL ERROR: Shutdown! SEE LOG FILE");
			exit();
		}
		else
		{
			alogger.log("Init Connection to DB...DONE", 0);
		}
		
		//LOAD DB
		boolean loadok=dbclient.loadDB();
		if(!loadok)
		{
			MyLogger.get_Instance().log("Laoding Database...FAILED", 0);
			MyLogger.get_Instance().log("ERROR: CANT LOAD DB... Creating new one!", 1);
			// When loading fails, a new database is created and a Master is built here, which
			// stores itself for Master.instance().
			dbclient.createDB();
			new Master(); //START PROTOKOLLMASTER

		}
		// Reached on both paths, so "DONE" is logged even after a new database was created.
		MyLogger.get_Instance().log("Laoding Database...DONE", 0);
		alogger.log("ALL DONE. Server ready to serve!", 0);
		
		if(!StaticConfig.DEBUG){
			System.out.println("DONE");
		}
		
	}
	
	
	
	/**
	 * All three closes share one try, so an exception in one skips the later closes and is
	 * dropped; the process then always ends with status 0.
	 */
	public static void exit()
	{
		
		try{
			MyLogger.get_Instance().log("SHUT DOWN Order-Server!", 0);
			SSLServer.getInstance().close();
			MyLogger.get_Instance().log("SHUT DOWN DBServer!", 0);
			Db4oServer.getInstance().close();
			MyLogger.get_Instance().log("SHUT DOWN DBCLient!", 0);
			DBClient.getInstance().close();


		}
		catch(Exception e){}
			
		MyLogger.get_Instance().log("EXIT Server", 0);
		if(!StaticConfig.DEBUG){
			System.out.println("EXIT");
		}
		System.exit(0);	
	}

}
