// Stand-in for the image loader the code names under several packages; it hands on to Picasso 2.5.2.
package lib.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
