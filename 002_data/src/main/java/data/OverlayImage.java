/*
 * An Image subtype that holds a link to its RealImage.
 */
package data;

public class OverlayImage extends Image {
  public RealImage m_RealImage;

   public void finalize() throws Throwable{
       super.finalize();
   }
   
}
