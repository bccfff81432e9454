/*
 * Holds the current user's Profile in one lazily created instance, loaded from SharedPreference on
 * first use. Whenever a non-null profile is loaded or saved, its balance is pushed to the balance
 * observer. save also writes the profile to SharedPreference as Gson JSON.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.utils.SharedPreference;

import com.google.gson.Gson;

public class MyProfile {

    private Profile profile;
    private static MyProfile instance;


    private MyProfile(){
        profile = SharedPreference.getInstance().getProfile();
        if (profile != null) {
            Observers.Companion.getObserverBalance().onNext(profile.getBalance());
        }
    }

    public static MyProfile getInstance() {
        if (instance == null){
            instance = new MyProfile();
        }
        return instance;
    }

    public void save(Profile profile) {
        this.profile = profile;
        if (profile != null) {
            Observers.Companion.getObserverBalance().onNext(profile.getBalance());
        }
        // A null profile is still written, as Gson's JSON text for null.
        SharedPreference.getInstance().setProfile(new Gson().toJson(profile));
    }
}
