/*
 * Styles a piece of text as a black underlined link which, when tapped, opens the privacy policy
 * page through an ACTION_VIEW intent started from the given activity.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import by.zenvelia.uaround.R;

class PrivacyPolicySpan extends ClickableSpan {
    final AndroidMarshPermissionActivity activity;

    PrivacyPolicySpan(AndroidMarshPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // An error from parsing or starting the intent, such as no app to handle it, is printed
        // and the tap does nothing.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/en/privacy-policy/"));
            activity.startActivity(i);
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    @Override
    public void updateDrawState( TextPaint ds ) {
        super.updateDrawState( ds );
        // The link color is fixed to black, replacing the default link color that
        // super.updateDrawState sets.
        ds.setColor( ContextCompat.getColor( activity, R.color.black) );
        ds.setUnderlineText( true ); // set to false to remove underline
    }
}
