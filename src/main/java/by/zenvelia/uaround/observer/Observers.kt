/*
 * A process-wide event bus built on RxJava subjects held in a companion object, so every caller
 * shares the same streams. Producers call the helper methods, each of which pushes one value into
 * its matching subject, while consumers subscribe to the subject fields directly. All message
 * events travel on one stream and are told apart by their MessageWrapper subclass. Only balance
 * and socket status replay their latest value to late subscribers.
 */
package by.zenvelia.uaround.observer

import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.observer.messages.CallAction
import by.zenvelia.uaround.observer.messages.MessageChanged
import by.zenvelia.uaround.observer.messages.MessageDeleted
import by.zenvelia.uaround.observer.messages.MessageReceived
import by.zenvelia.uaround.observer.messages.MessageWrapper
import by.zenvelia.uaround.observer.messages.ProfileTrigger
import by.zenvelia.uaround.observer.messages.ScreenState
import by.zenvelia.uaround.observer.messages.TimerTrigger
import by.zenvelia.uaround.utils.Enums

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class Observers {
    companion object {
        /**
         * A PublishSubject delivers only to current subscribers, so anything emitted before
         * someone subscribes is never seen by them.
         */
        val observerMessages: PublishSubject<MessageWrapper> = PublishSubject.create()
        val callAction: PublishSubject<CallAction> = PublishSubject.create()
        val screenState: PublishSubject<ScreenState> = PublishSubject.create()
        val socketTimer: PublishSubject<TimerTrigger> = PublishSubject.create()
        val profileTrigger: PublishSubject<ProfileTrigger> = PublishSubject.create()
        /**
         * A BehaviorSubject gives each new subscriber the most recent value. It is created on
         * first access with no initial value, so nothing is replayed until the first onNext.
         */
        val observerBalance: BehaviorSubject<Int> by lazy { BehaviorSubject.create<Int>() }
        val socketStatus: BehaviorSubject<Enums.CONNECTION_STATUS> by lazy {BehaviorSubject.create<Enums.CONNECTION_STATUS>()}

        fun messageReceived(messageUAround: MessageUAround) {
            observerMessages.onNext(MessageReceived(messageUAround))
        }

        fun messageChanged(messageUAround: MessageUAround) {
            observerMessages.onNext(MessageChanged(messageUAround))
        }

        fun messageRemoved(messageUAround: MessageUAround) {
            observerMessages.onNext(MessageDeleted(messageUAround))
        }

        /**
         * Emits the same MessageDeleted type as messageRemoved, so subscribers cannot tell the two
         * calls apart.
         */
        fun chatDeleted(messageUAround: MessageUAround) {
            observerMessages.onNext(MessageDeleted(messageUAround))
        }

        fun socketStateChanged(state: Enums.CONNECTION_STATUS) {
            socketStatus.onNext(state)
        }

        fun screenStateChanged(state: ScreenState) {
            screenState.onNext(state)
        }

        fun timerTriggerFired(trigger: TimerTrigger) {
            socketTimer.onNext(trigger)
        }

        fun profileTriggerFired(trigger: ProfileTrigger) {
            profileTrigger.onNext(trigger)
        }

        fun makeCallAction(action: CallAction) {
            callAction.onNext(action)
        }
    }
}
