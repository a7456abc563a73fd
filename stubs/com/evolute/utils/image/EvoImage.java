// Stand-in for the outside library: an image read from a file path, else from the classpath
// (null when neither exists).
package com.evolute.utils.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

public class EvoImage
{
	private final String path;

	public EvoImage(String path)
	{
		this.path = path;
	}

	public Image getImage()
	{
		if (new File(path).isFile())
		{
			return Toolkit.getDefaultToolkit().getImage(path);
		}
		URL url = EvoImage.class.getResource(path.startsWith("/") ? path : "/" + path);
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}
}
