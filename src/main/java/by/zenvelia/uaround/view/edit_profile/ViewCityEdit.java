/*
 * Passes its constructor arguments up unchanged and adds no behaviour to ViewGoogleCity.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.util.AttributeSet;

public class ViewCityEdit extends ViewGoogleCity {
    public ViewCityEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
