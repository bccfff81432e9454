/*
 * Looks up and refreshes stored copies of one profile in the database that DBHelper opens for
 * currentId. findProfile checks the profile cache first and falls back to the contact table.
 * updateProfile merges fresh profile data into an existing cache entry or creates a new one.
 */
package by.zenvelia.uaround.entity;

import android.util.Log;

import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.ProfileTrigger;

public class StoredProfileFinder {
    private String profileID;
    private String currentId;
    public StoredProfileFinder(String id, String currentId) {
        this.profileID = id;
        this.currentId = currentId;
    }

    /**
     * Exceptions from either lookup are printed and treated as not found, so the result is null
     * when neither table yields the id.
     */
    public UAContact findProfile() {
        UAContact sprofile = null;
        try {
            sprofile = DBHelper.getInstance(currentId).getCacheProfileByID(this.profileID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sprofile == null) {
            try {
                sprofile = DBHelper.getInstance(currentId).getContactByID(this.profileID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sprofile;
    }

    /**
     * Only the branch that creates a cache entry also updates a matching contact and fires a
     * ProfileTrigger; an already cached profile is merged without notifying observers. Any
     * exception is logged and swallowed.
     */
    public void updateProfile(Profile profile) {
        Log.d("jjjhhh", "update " + WebImage.resize(profile.getWebImage().getUrl(),
                WebImage.RESIZE_VALUE.VALUE200));

        try {
            UAContact contact = DBHelper.getInstance(currentId).getCacheProfileByID(profile.getObjectID());
            if (contact != null) {

                contact.clone(profile);
                DBHelper.getInstance(currentId).updateCacheProfile(contact);
            } else {
                DBHelper.getInstance(currentId).createCacheProfile(UAContact.fromProfile(profile));

                UAContact cont = DBHelper.getInstance(currentId).getContactByID(profile.getObjectID());
                if (cont != null) {
                    cont.clone(profile);
                    DBHelper.getInstance(currentId).updateContact(cont, currentId);
                }

                Observers.Companion.profileTriggerFired(new ProfileTrigger(profile.getObjectID()));
            }
        } catch (Exception e) {
            Log.d("jjjhhh", "upd er " + e.toString());
            e.printStackTrace();
        }

    }
}
