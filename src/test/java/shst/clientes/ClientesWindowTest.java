/*
 * Drives the client window and its data provider against the test database. A one-time setup
 * inserts a protocol group with two element types, whose ids tipoA and tipoB every test uses as
 * protocol contents. The tests save a company through the window buttons and read it back through
 * a second window. They also overwrite a company's protocol rows, check that the code-format
 * setting truncates the code fields, and check that Apagar flags a row inactivo and removes it
 * from the list.
 */
package shst.clientes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;

import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

import pelverex.TestDB;
import pelverex.clientes.AvisosPanel;
import pelverex.clientes.ClientesDataProvider;
import pelverex.clientes.EmpresaPanel;
import pelverex.data.outer.ContactosData;
import pelverex.data.outer.EmpresasData;

public class ClientesWindowTest
{
	private static Integer tipoA, tipoB;

	@BeforeClass
	public static void catalogo() throws Exception
	{
		TestDB.connect();
		// The group is inserted first because both element types reference its id.
		Integer grupo = TestDB.insert("prt_grupos_protocolo", "descricao,ordem,grupo_real", "Exames", 1, "y");
		tipoA = TestDB.insert("prt_tipos_elementos_protocolo", "descricao,ordem,grupo_protocolo_id", "Audiograma", 1, grupo);
		tipoB = TestDB.insert("prt_tipos_elementos_protocolo", "descricao,ordem,grupo_protocolo_id", "Espirometria", 2, grupo);
	}

	/** Novo, a company with two contacts and its protocol, Gravar: another window shows it from the database. */
	@Test
	public void gravarEmpresa() throws Exception
	{
		ClientesWindow window = new ClientesWindow(new AvisosPanel());
		window.empresaButtons[ClientesWindow.NOVO].doClick();
		EmpresasData empresa = new EmpresasData();
		empresa.set("designacao_social", "Têxteis do Ave");
		empresa.set("contacto_1", contacto("Ana"));
		empresa.set("contacto_2", contacto("Rui"));
		empresa.set("a_exames", "y");
		// The second element holds one array of element-type ids per profile: the first profile
		// gets {tipoA} and the second gets {tipoA, tipoB}.
		window.empresaPanel.fill(new Object[]{empresa, new Integer[][]{{tipoA}, {tipoA, tipoB}}});
		window.empresaButtons[ClientesWindow.GRAVAR].doClick();

		ClientesWindow outra = new ClientesWindow(new AvisosPanel());
		// A fresh window is used so that the values read below come from what was stored, not from
		// the first window's widgets.
		outra.setJDOObject(empresa);
		Object[] lida = (Object[])outra.empresaPanel.save();
		EmpresasData empresaLida = (EmpresasData)lida[0];
		assertEquals("Têxteis do Ave", empresaLida.getDesignacao_social());
		// contacto_2 holds a reference, and getHashData exposes the referenced contact under
		// "to_contacto_2".
		assertEquals("Rui", ((ContactosData)empresaLida.getHashData().get("to_contacto_2")).get("nome"));
		assertEquals("y", empresaLida.getA_exames());
		// a_consultas was never set above, so this checks that an unset flag reads back as "n".
		assertEquals("n", empresaLida.getA_consultas());
		assertArrayEquals(new Integer[][]{{tipoA}, {tipoA, tipoB}}, (Integer[][])lida[1]);
		// The same protocol must come back after a reload as well as on the first read.
		outra.empresaPanel.reload();
		assertArrayEquals(new Integer[][]{{tipoA}, {tipoA, tipoB}}, (Integer[][])((Object[])outra.empresaPanel.save())[1]);
	}

	private static ContactosData contacto(String nome)
	{
		ContactosData contacto = new ContactosData();
		contacto.set("nome", nome);
		return contacto;
	}

	/** Saving a company's protocol replaces what it had; a profile without elements comes back empty. */
	@Test
	public void elementosProtocolo() throws Exception
	{
		ClientesDataProvider provider = ClientesDataProvider.getProvider();
		// Writes twice for the same id. The read must show only the second write, with the empty
		// first profile kept as an empty array.
		provider.setElementosProtocoloForEmpresa(-1, new Integer[][]{{tipoA, tipoB}, {tipoB}});
		provider.setElementosProtocoloForEmpresa(-1, new Integer[][]{{}, {tipoA}});
		// Asks for 2 profiles, matching the two arrays written.
		assertArrayEquals(new Integer[][]{{}, {tipoA}}, provider.getElementosProtocoloForEmpresa(-1, 2));
	}

	/** "3 / 5" limits the first code field to 3 characters and the second to 5; the third is free. */
	@Test
	public void formatoCodigo() throws Exception
	{
		// The current value is kept and restored right after the panel is built, so other tests
		// see the original. The truncation asserted below shows that the format is read at
		// construction.
		Object formato = Singleton.getInstance("codigo_empresa_format");
		Singleton.setInstance("codigo_empresa_format", "3 / 5");
		EmpresaPanel panel = new EmpresaPanel();
		Singleton.setInstance("codigo_empresa_format", formato);
		EmpresasData empresa = new EmpresasData();
		// All three fields get seven characters. Under "3 / 5" they end up as "123", "12345" and
		// the unchanged "1234567".
		for (int n = 1; n <= 3; n++)
			empresa.set("codigo_" + n, "1234567");
		panel.fill(new Object[]{empresa, new Integer[][]{{}, {}}});
		// save writes back into the same empresa object given to fill, which is why the assertions
		// read empresa.
		panel.save();
		assertEquals("123", empresa.get("codigo_1"));
		assertEquals("12345", empresa.get("codigo_2"));
		assertEquals("1234567", empresa.get("codigo_3"));
	}

	/** Apagar marks the company inactivo and it leaves the list. */
	@Test
	public void apagarEmpresa() throws Exception
	{
		EmpresasData empresa = new EmpresasData();
		empresa.set("designacao_social", "Empresa a apagar");
		// Saved first so the company has an id before the window shows and deletes it.
		empresa.save();
		ClientesWindow window = new ClientesWindow(new AvisosPanel());
		window.setJDOObject(empresa);
		window.empresaButtons[ClientesWindow.APAGAR].doClick();
		// Reads back through the registered provider, so the check sees the stored row and not the
		// in-memory object.
		ProviderInterface provider = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
		assertEquals("y", ((EmpresasData)provider.load(EmpresasData.class, empresa.getId())).get("inactivo"));
		ListModel lista = window.empresasList.getModel();
		// No list entry may carry the deleted id; an empty list also passes.
		for (int n = 0; n < lista.getSize(); n++)
			assertNotEquals(empresa.getId(), ((IDObject)lista.getElementAt(n)).getID());
	}
}
