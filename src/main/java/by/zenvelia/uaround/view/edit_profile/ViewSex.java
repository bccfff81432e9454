/*
 * Toggle switch whose selected index is stored directly as the profile's sex value. Clicks,
 * profile downloads and button building all go through setCheckedTogglePosition. That method
 * deactivates every toggle, activates the chosen one, hides the separators next to it, records the
 * position and notifies the listener.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.util.AttributeSet;

import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.interfaces.IProfileValidatable;
import by.zenvelia.uaround.view.widgets.BaseToggleSwitch;
import by.zenvelia.uaround.view.widgets.util.ToggleSwitchButton;

public class ViewSex extends BaseToggleSwitch implements IProfileValidatable {

    /**
     * The selected index, which is also the checksum value.
     */
    private int mCheckedTogglePosition;
    private ProfileConstructor.ChangeListener listener;

    public ViewSex(Context context) {
        this(context, null);
    }

    public ViewSex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCheckedTogglePosition() {
        return mCheckedTogglePosition;
    }

    @Override
    protected void onClickOnToggleSwitch(int position) {
        // Routing clicks through the same setter means a user choice and a programmatic choice
        // behave alike.
        setCheckedTogglePosition(position);
    }

    public void setCheckedTogglePosition(int pos) {

        disableAll();

        activate(pos);

        setSeparatorVisibility(pos);

        mCheckedTogglePosition = pos;
        // The listener also fires on downloads and on button rebuilds, not only on user clicks.
        if(listener != null) {
            listener.onChange();
        }
    }

    private void setSeparatorVisibility(final int pos) {

        // The last child is skipped. With three buttons and pos 1, children 0 (pos-1) and 1 (pos)
        // hide their separators. With pos 0, child 0 hides and child 1 shows.
        for (int i=0; i < getToggleSwitchesContainer().getChildCount()-1; i++) {

            final ToggleSwitchButton toggleSwitchButton = new ToggleSwitchButton(getToggleSwitchesContainer().getChildAt(i));

            if (i!=pos && i!=pos-1)
                toggleSwitchButton.showSeparator();
            else
                toggleSwitchButton.hideSeparator();

        }

    }

    @Override
    protected void buildToggleButtons() {
        super.buildToggleButtons();
        // Every rebuild resets the selection to 0.
        setCheckedTogglePosition(0);
    }

    @Override
    protected boolean isActive(int pos){
        return mCheckedTogglePosition==pos;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void onProfileDownloaded(Profile profile) {
        // The profile's int is used as the position with no range check here.
        setCheckedTogglePosition(profile.getSex());
    }

    @Override
    public void save(Profile profile) {
        profile.setSex(getCheckedTogglePosition());
    }

    @Override
    public void setListener(ProfileConstructor.ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCheckSum() {
        return mCheckedTogglePosition;
    }
}
