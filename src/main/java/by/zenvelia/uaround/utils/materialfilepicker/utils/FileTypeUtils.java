package by.zenvelia.uaround.utils.materialfilepicker.utils;

import java.io.File;
import java.util.Locale;

import by.zenvelia.uaround.R;

/**
 * Kind of a file told by its extension, and the icon the chat shows for it. An extension that is
 * not listed counts as a DOCUMENT.
 */
public class FileTypeUtils {

    public enum FileType {
        IMAGE(R.drawable.ic_file_image, "jpg", "jpeg", "png", "gif", "bmp", "webp"),
        VIDEO(R.drawable.ic_file_video, "mp4", "3gp", "mkv", "webm", "avi", "mov"),
        AUDIO(R.drawable.ic_file_audio, "mp3", "wav", "ogg", "m4a", "aac", "flac", "amr"),
        DOCUMENT(R.drawable.ic_file_document);

        private final int icon;
        private final String[] extensions;

        FileType(int icon, String... extensions) {
            this.icon = icon;
            this.extensions = extensions;
        }

        public int getIcon() {
            return icon;
        }
    }

    public static FileType getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return getFileTypeByExt(dot < 0 ? "" : name.substring(dot + 1));
    }

    /**
     * ext is given without the dot ("mp4"); case does not matter.
     */
    public static FileType getFileTypeByExt(String ext) {
        String lower = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
        for (FileType type : FileType.values()) {
            for (String e : type.extensions) {
                if (e.equals(lower)) return type;
            }
        }
        return FileType.DOCUMENT;
    }

    public static int getUArFileImage(String ext) {
        return getFileTypeByExt(ext).getIcon();
    }
}
