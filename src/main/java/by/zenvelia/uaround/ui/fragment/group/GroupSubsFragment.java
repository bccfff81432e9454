/*
 * Group list screen variant whose title comes from the my_subs string resource.
 */
package by.zenvelia.uaround.ui.fragment.group;

import by.zenvelia.uaround.R;

public class GroupSubsFragment extends AbstractGroupFragment {

    @Override
    public int getCharTitle() {
        return R.string.my_subs;
    }
}
