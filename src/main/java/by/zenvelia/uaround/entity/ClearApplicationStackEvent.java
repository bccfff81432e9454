/*
 * Stateless marker object with no data; only its type carries meaning.
 */
package by.zenvelia.uaround.entity;

        public class ClearApplicationStackEvent {
    public ClearApplicationStackEvent(){
        //empty method
    }
}
