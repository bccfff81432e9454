/*
 * Drives registration as a chain of three steps linked in the constructor, keeps the current step
 * and forwards prepareUI, shot and onDestroy to it. Every move goes through changeState, which
 * destroys the old step before preparing the new one and ignores a null target. As a result, next
 * on the last step and prev on the first step do nothing.
 */
package by.zenvelia.uaround.entity.registration;

import by.zenvelia.uaround.interfaces.IRegistrationState;
import by.zenvelia.uaround.ui.activity.RegistrationActivity;

public class RegistrationManager implements IRegistrationState{

    private AbstractRegState current;

    public RegistrationManager(RegistrationActivity activity){

        AbstractRegState step1 = new RegistrationStepOne(activity, this);
        AbstractRegState step2 = new RegistrationStepTwo(activity, this);
        AbstractRegState step3 = new RegistrationStepThree(activity, this);

        step1.setNext(step2);
        step2.setNext(step3);

        step2.setPrev(step1);
        step3.setPrev(step2);

        changeState(step1);
    }

    public void dropUI(){
        AbstractRegState root = null;
        AbstractRegState state = current;
        // Walks back to the first step. When the current step is already the first, root stays
        // null and changeState leaves the state unchanged.
        while(state.getPrev() != null){
            state = state.getPrev();
            root = state;
        }
        changeState(root);
    }

    @Override
    public void prepareUI() {
        current.prepareUI();
    }

    @Override
    public void shot() {
        current.shot();
    }

    @Override
    public void onDestroy() {
        current.onDestroy();
    }

    public void next(){
        changeState(current.getNext());
    }

    public void prev(){
        changeState(current.getPrev());
    }

    /**
     * The old step unregisters from EventBus before the new one prepares its UI and may register
     * itself.
     */
    private void changeState(AbstractRegState newState){
        if(newState != null){
            if(current != null)
                current.onDestroy();
            current = newState;
            newState.prepareUI();
        }
    }
}
