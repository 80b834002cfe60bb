/*
 * Lets a tap find the sound pad under it. Each pad is drawn in its own pseudo-random RGB color on
 * an off-screen bitmap, and that color is kept as a key to the pad. setSize must be called before
 * getAt, which reads the pixel under a point and looks up its color. reset restores a fixed seed,
 * so the colors given out after it repeat in the same order.
 */
package us.welvono.justinbieber;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class ColorMap {

    long seed = 0;
    private Map<Long, Object> objects = new HashMap<Long, Object>();
    public Bitmap bitmap = null;
    public Canvas canvas = null;

    public ColorMap()
    {
        setSeed(0);
    }

    private void setSeed(long seed)
    {
        // Zero stands for "no seed", so the clock is used instead.
        this.seed = seed == 0 ? System.currentTimeMillis() : seed;
    }

    private double nextRandom()
    {
        // A linear congruential step. Because the seed is never negative, the result lies in [0,
        // 233280) and the value returned lies in [0, 1). For example, seed 1 gives 58598, and
        // 58598 / 233280 ≈ 0.2512.
        seed = (seed * 9301L + 49297L) % 233280L;
        return (double)seed / 233280.0D;
    }

    public Object getByColor(int color)
    {
        // The mask drops the alpha byte that getPixel includes, leaving the 0xRRGGBB key that
        // assignColor stored.
        return objects.get(Long.valueOf(0xffffffL & (long)color));
    }
    public Object getAt(Vec2 v)
    {
        // Points outside the bitmap give null, as do pixels whose color no pad owns.
        if(v.coordX >= 0.0F && v.coordY >= 0.0F && v.coordX < bitmap.getWidth() && v.coordY < bitmap.getHeight())
        {
            int x = (int)v.coordX;
            int y = (int)v.coordY;
            int color = bitmap.getPixel(x, y);
            return getByColor(color);
        } else
        {
            return null;
        }
    }

    public void reset()
    {
        setSeed(1234L);
        objects.clear();
    }

    public void setSize(int width, int height)
    {
        bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    // Gives the pad a pseudo-random color and remembers it, so a pixel of that color finds the pad again.
    public void assignColor(SoundPad soundPad, Paint paint)
    {
        // Each channel falls between 0 and 99, so 10^6 colors are possible. A repeated color
        // overwrites the earlier pad's entry.
        int r = (int)Math.floor(nextRandom() * 100D);
        int g = (int)Math.floor(nextRandom() * 100D);
        int b = (int)Math.floor(nextRandom() * 100D);
        // This equals (r << 16) | (g << 8) | b, so r = 1, g = 2, b = 3 gives 65536 + 512 + 3 =
        // 66051, the same key getByColor builds from that pixel.
        objects.put(Long.valueOf(b + (g + (r << 8) << 8)), soundPad);
        paint.setARGB(255, r, g, b);
        soundPad.red = r;
        soundPad.green = g;
        soundPad.blue = b;
    }
}
