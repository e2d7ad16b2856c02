/*
 * Talks to the order server in a line-based text protocol over an SSL socket built from
 * CAHandler's context. connect authenticates with one AUTH line and accepts a reply that starts
 * with "OK AUTH". query then sends one request line and reads one reply line over the same socket.
 * It is synchronized so that concurrent callers cannot interleave requests and replies. On an I/O
 * failure, disconect logs the loss, clears running, closes the socket and ends the program through
 * Main.exit.
 */
package connect;

import helper.MyLogger;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Scanner;

import javax.net.ssl.SSLContext;

import main.Main;

public class OrderClient {
    
    private static final String BREAK_STRING = "#;#";
    
    private static OrderClient instance;
    
    private Socket socket;
    private Scanner scanner;
    private OutputStream out;
    private boolean running = true;
    
    public  OrderClient(){
        instance = this;
    }
    
    public static OrderClient getInstance(){
        
        return instance;
    }
        
    
    public synchronized String query(String param){
        
        // An empty request returns "ERROR" without touching the socket.
        if(param.length() == 0){
            return "ERROR";
        }
        
        param = param + '\n';
        
        String result = "ERROR Cant Connect";
        if(!running){
            return result;
        }
        
        try{
            
            out.write(param.getBytes());
            
            // Blocks until the server sends a full line. Newlines inside a reply arrive as "#;#",
            // so "a#;#b" becomes "a", a newline, then "b".
            result = scanner.nextLine();
            
            result = this.detransscript(result);
            
        }catch(Exception ex){
            if(!socket.isConnected()){
                disconect();
            }
            if(!socket.isInputShutdown()){
                disconect();
            }
            if(!socket.isOutputShutdown()){
                disconect();
            }
            
        }
        
        return result;
    }
    
    public boolean isConnected(){
        return running;
    }
    
    
    public String connect(String host,int port,String user,char[] pass){
            
        try {
            SSLContext sc = CAHandler.getInstance().get_SSLContext();
            
            socket = sc.getSocketFactory().createSocket(host, port);
            
            scanner = new Scanner(socket.getInputStream());
            out = socket.getOutputStream();

            String authstring = "AUTH "+user+" PASS "+new String(pass)+"\n";
            out.write(authstring.getBytes());
            out.flush();
            String ok = scanner.nextLine();
            
            if(ok.startsWith("OK AUTH")){
                return "OK";
            }
            else{
                return "ERROR Auth Failed!";
            }
            
            
        }catch(Exception e){
            running = false;
            // Callers check for the "ERROR" prefix, and ConnectFrame strips the first six
            // characters to show the rest, such as the exception message.
            return "ERROR" + " " + e.getMessage();
        }
    }
    private String detransscript(String text){
        return text.replace(BREAK_STRING, "\n");
    }

    private void disconect(){
        MyLogger.get_Instance().log("Lost Connection to OrderServer",0);
        running = false;
        try{
            socket.close();
        } catch(Exception ex){}
        Main.exit();
    }

    
}
