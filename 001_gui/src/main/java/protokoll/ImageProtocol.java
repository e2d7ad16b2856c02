/*
 * Sends disk-image commands to the server through the shared OrderClient; only createImage and
 * list contact the server, and the other methods return fixed values.
 */
package protokoll;

import connect.OrderClient;

public class ImageProtocol {

    public OrderClient m_Connection;

    @Override
    public void finalize() throws Throwable {

    }

    public boolean createImage(String name, String size) {
        // Name and size are joined with spaces and sent unchanged; the result is true only for an
        // "OK" reply.
        String execs = "IMAGE CREATE " + name + " " + size;

        String awnser = OrderClient.getInstance().query(execs);
        if(awnser.startsWith("OK")) return true;
        return false;
    }

    public boolean cloneImage(String params) {
        return false;
    }

    public boolean checkFile(String path) {
        return false;
    }

    public float getSize(String path) {
        return 0.0f;
    }

    public boolean deleteFile(String path) {
        return false;
    }


    /**
     * @return List of Images on server
     */
    public String[] list() {
        String execs = "IMAGE LIST " ;

        String awnser = OrderClient.getInstance().query(execs);

        // The reply is split on ";" whatever its prefix, so an error reply comes back as a
        // one-element array.
        return awnser.split(";");
    }
}
