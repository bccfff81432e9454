/*
 * Base for the registration steps. Each step holds the activity whose views it shows or hides, the
 * manager that moves between steps, and links to its neighbours, which the manager wires up as a
 * doubly linked chain.
 */
package by.zenvelia.uaround.entity.registration;

import android.content.Context;

import by.zenvelia.uaround.interfaces.IRegistrationState;
import by.zenvelia.uaround.ui.activity.RegistrationActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractRegState implements IRegistrationState{

    protected final String TAG = "REGISTRATION";

    RegistrationActivity baseActivity;
    protected RegistrationManager manager;

    private AbstractRegState next;
    private AbstractRegState prev;

    protected Context getContext(){
        return baseActivity;
    }

    AbstractRegState(RegistrationActivity activity, RegistrationManager manager){
        this.baseActivity = activity;
        this.manager = manager;
    }

    void setNext(AbstractRegState next){
        this.next = next;
    }

    void setPrev(AbstractRegState prev){
        this.prev = prev;
    }

    AbstractRegState getNext() {
        return next;
    }

    AbstractRegState getPrev(){
        return prev;
    }

    @Override
    public void onDestroy() {
        // The manager calls this each time it leaves a step, which balances the EventBus
        // registration a subclass makes in prepareUI.
        EventBus.getDefault().unregister(this);
    }
}
