/*
 * Combines several IProfileValidatable items into one by passing each call to every item in
 * insertion order. Validity stops at the first invalid item. The checksum is the int sum of the
 * item checksums, so it can overflow and wrap. Two different states can also give equal sums.
 */
package by.zenvelia.uaround.view.edit_profile;

import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.interfaces.IProfileValidatable;

import java.util.ArrayList;
import java.util.List;

public class ProfileConstructor implements IProfileValidatable {

    private List<IProfileValidatable> items;

    public ProfileConstructor() {
        this.items = new ArrayList<IProfileValidatable>();
    }

    public ProfileConstructor(List<IProfileValidatable> items) {
        // The list is stored by reference, so add writes into the caller's list.
        this.items = items;
    }

    public void add(IProfileValidatable item) {
        items.add(item);
    }

    @Override
    public void setListener(ChangeListener listener) {
        for (IProfileValidatable item : items) {
            item.setListener(listener);
        }
    }

    @Override
    public boolean isDataValid() {
        for (IProfileValidatable i : items) {
            // Items after the first invalid one are not checked, so their isDataValid side
            // effects, such as YearErrorEditText's error flag, do not run.
            if(!i.isDataValid()) return false;
        }
        return true;
    }

    @Override
    public void onProfileDownloaded(Profile profile) {
        for (IProfileValidatable item : items) {
            item.onProfileDownloaded(profile);
        }
    }

    @Override
    public void save(Profile profile) {
        for (IProfileValidatable item : items) {
            item.save(profile);
        }
    }

    @Override
    public int getCheckSum() {
        // For example, item checksums 5 and -3 give 2.
        int sum = 0;
        for (IProfileValidatable item : items) {
            sum += item.getCheckSum();
        }
        return sum;
    }

    /**
     * A single callback that the items call when their value may have changed.
     */
    public interface ChangeListener {
        void onChange();
    }
}
