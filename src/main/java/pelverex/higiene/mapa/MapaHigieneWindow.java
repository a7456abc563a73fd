/*
 * An empty 800 by 600 frame titled as the H&S map.
 */
package pelverex.higiene.mapa;

import pelverex.ui.PELVEREXFrame;

public class MapaHigieneWindow extends PELVEREXFrame
{
	public MapaHigieneWindow()
	{
		setTitle("Mapa de Higiene e Segurança");
		setSize(800, 600);
	}
}
