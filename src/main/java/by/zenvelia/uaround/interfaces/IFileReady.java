/*
 * Single-method callback that receives a File once it is ready.
 */
package by.zenvelia.uaround.interfaces;

import java.io.File;

public interface IFileReady {

    void onFileReady(File file);

}
