/*
 * Serializable record of one media file listed by loadStatuses: its type, absolute path, name, and
 * a selection flag that starts false.
 */
package app.model;

import java.io.Serializable;

public class SavedModel implements Serializable
{
    /**
     * loadStatuses sets 1 for images and 2 for videos.
     */
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean selected = false;

    public SavedModel(int fileType, String filePath, String fileName)
    {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString()
    {
        return "ModelSaved{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
