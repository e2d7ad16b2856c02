/*
 * Holds one db4o client connection and the in-memory DataRoot object graph, which the rest of the
 * program reads through getData. initDBConnection has to succeed before any other call, because
 * every other method uses db. createDB starts and stores an empty root. loadDB takes the stored
 * root and refills its network list from all stored Network objects. The save and delete methods
 * write and commit at once, and the constructor registers the object as the shared instance.
 */
package connect;

import com.db4o.ObjectContainer;
import com.db4o.config.ObjectClass;
import com.db4o.cs.Db4oClientServer;
import com.db4o.cs.config.ClientConfiguration;
import com.db4o.cs.ssl.SSLSupport;

import data.DataRoot;
import data.Network;

import helper.MyLogger;
import helper.StaticConfig;

import java.util.List;

import javax.net.ssl.SSLContext;

public class DataManager {
    
    /**
     * Set by the constructor, so getInstance returns null until a DataManager is built, and after
     * that it returns the latest one built.
     */
    private static DataManager instance;
    
    public  static DataManager getInstance(){   
        return instance;
    }

    private DataRoot dataroot;
    private ObjectContainer db = null; 
    
    public  DataManager(){
        instance = this;
    }

    public void deleteDB(){
        // With cascadeOnDelete set for DataRoot in initDBConnection, db4o also deletes the objects
        // the root refers to.
        db.delete(this.dataroot);
        // also remove all stored Network objects
        try{
            List<Network> datal = db.query(Network.class);
            for(int i=0;i<datal.size();i++){
                db.delete(datal.get(i));
            }
        } catch(Exception e){}
        // Runs even when the Network query above fails, because that exception is swallowed.
        db.commit();
        // The fresh empty root exists only in memory until savefullDB stores it.
        dataroot = new DataRoot();
        
    }
    
    public DataRoot getData(){
        return dataroot;
    }

    public boolean initDBConnection(String host,int port,String username,char[] password){
        
        try{
            SSLContext context = CAHandler.getInstance().get_SSLContext();
            ClientConfiguration configuration = Db4oClientServer.newClientConfiguration();
            // The SSL layer is added only when CRYPT_DB is set, but the context is fetched either
            // way.
            if(StaticConfig.CRYPT_DB){
                configuration.common().add(new SSLSupport(context));
            }
            // A depth of 900 lets stores and loads follow deep object graphs instead of stopping
            // at db4o's small default depth.
            configuration.common().updateDepth(900);
            configuration.common().activationDepth(900);
            ObjectClass oc = configuration.common().objectClass(DataRoot.class);
            oc.cascadeOnDelete(true);
                        
             db = Db4oClientServer.openClient(configuration, host, port,username,new String(password));
            
            return true;
        } catch(Exception e){
            MyLogger.get_Instance().log("error connect to db "+ host+port,0);
            return false;
        }
    }    
    public boolean saveDB(Object object){
        try{           
            db.store(object);
            // The second store uses an explicit update depth of 99, so changes nested that deep
            // inside an already stored object are written too.
            db.ext().store(object, 99);
            db.commit();        
            return true;
        } catch(Exception e){
            MyLogger.get_Instance().log("ERROR save to  db",0);
            return false;
        }
    }
    public boolean createDB(){
        dataroot = new DataRoot();
        return this.savefullDB();
    }
    public boolean savefullDB(){
        try{           
            // A depth of 99999 writes the whole root graph.
            db.ext().store(dataroot,99999);
            db.commit();        
            return true;
        } catch(Exception e){
            MyLogger.get_Instance().log("ERROR save to  db",0);
            return false;
        }
    }
    public boolean loadDB(){
         try{
            
            List<DataRoot> datal = db.query(DataRoot.class);
            if(datal.isEmpty()){
                return false;
            }
            // Only the first DataRoot is used if several are stored.
            dataroot = datal.get(0);
            HOTFIXHACK();
            db.commit();
            
        } catch(Exception e){
            return false;
        }
        return true;
    }
    
    // rebuilds the network list of the data root from all stored Network objects
    public void HOTFIXHACK(){
        try{
            List<data.Network> datal = db.query(data.Network.class);
            if(datal.isEmpty()){
                
            }
            // The list is cleared before it is refilled, so an empty query leaves it empty, and a
            // failed query leaves it unchanged.
            dataroot.get_NetworkPool().networklist.removeAllElements();
            for(int i=0;i<datal.size();i++){
                dataroot.get_NetworkPool().networklist.add(datal.get(i));
            }
        }catch(Exception e){}
    }
    public void delete(Network net){
        db.delete(net);
        db.commit();
    }
    public void delete(Object object){
        db.delete(object);
        db.commit();
    }
}
