/*
 * One connection profile: server host, database and order ports, user and certificate file, plus
 * optional SSH login settings, with defaults that point to localhost.
 */
package helper;

import java.io.Serializable;

public class ConfigElement implements Serializable{
    public String host = "localhost";
    public int dbport = 7002;
    public int orderport = 7001;
    public String user = "admin";
    public String certfile = "cert";
    
    public String sshidentfile = "";
    public String sshusername = "";
    public int sshport = 22;
    public boolean sshsupport = false;
    
    /**
     * Stays null when the no-argument constructor is used.
     */
    public String name;

    public ConfigElement() {
        
    }

    /**
     * Parameter order differs from field order: the SSH flag comes before SSH user, identity file
     * and port, so check argument positions when calling.
     */
    public ConfigElement(String name, String host, int dbport, int orderport,String user, String certfile,boolean ssh, String sshuser, String sshiden, int sshport) {
        this.name = name;
        this.host = host;
        this.dbport = dbport;
        this.orderport = orderport;
        this.user = user;
        this.certfile = certfile;
        
        this.sshidentfile = sshiden;
        this.sshusername = sshuser;
        this.sshport = sshport;
        this.sshsupport = ssh;
    }
    
    
    
}
