/*
 * Serializable record of one media file with a type code, path, name and a selection flag that
 * starts false; it has the same fields as SavedModel.
 */
package app.model;

import java.io.Serializable;

public class StatusModel implements Serializable
{
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean selected = false;

    public StatusModel(int fileType, String filePath, String fileName)
    {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString()
    {
        return "ModelStatus{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
