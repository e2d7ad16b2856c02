/*
 * An Image subtype whose Slave field links to an OverlayImage.
 */
package data;

public class RealImage extends Image {
  public OverlayImage Slave;

  private float size;

  
  public void finalize() throws Throwable{
       super.finalize();
   }
}
