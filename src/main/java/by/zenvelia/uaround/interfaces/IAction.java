/*
 * Generic single-method callback that receives one value of type T.
 */
package by.zenvelia.uaround.interfaces;

public interface IAction<T> {

    void response(T message);

}
