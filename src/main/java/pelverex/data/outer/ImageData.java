/*
 * Maps one image row that holds the picture's raw bytes in image_data and its name, with typed
 * accessors that read and write those columns through BaseObject's get and set.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table image.
 */
public class ImageData extends BaseObject
{
	public static final String TABLENAME = "image";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "image_data", "name"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, byte[].class, String.class};

	public ImageData()
	{
	}

	public byte[] getImage_data()
	{
		return (byte[])get("image_data");
	}

	public void setImage_data(byte[] imageData)
	{
		set("image_data", imageData);
	}

	public void setName(String name)
	{
		set("name", name);
	}
}
