/*
 * Contract for a loadable item: two boolean state checks, content loading from an untyped Object,
 * manager setup, file create, delete and upload methods, and erase.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.manager.AbstractProfileManager;

import java.io.File;

public interface ILoadable {

    boolean isEmpty();

    boolean isValidated();

    void loadContent(Object item);

    void initManager(AbstractProfileManager manager);

    void createFile();

    void deleteFile();

    void uploadFile(File photoFile);

    void uploadVideoFile(File videoFile);

    void erase();
}
