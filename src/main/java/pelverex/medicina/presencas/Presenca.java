/*
 * Value object for one scheduled row, carrying its id, a display name, a plain name used for
 * ordering, the company name and a type code. It serves as an IDObject for list panels, sorts
 * alphabetically by the plain name, and renders itself as two-line HTML text.
 */
package pelverex.medicina.presencas;

import com.evolute.utils.data.IDObject;

public class Presenca implements IDObject, Comparable<Object> {
    
    protected Integer id;
    protected String nome;
    protected String nomePlain;
    protected String nomeEmpresa;
    protected Integer tipo;
    
    public Presenca(Integer id, String nome, String nomePlain, String nomeEmpresa, Integer tipo) {
        
        setId(id);
        setNome(nome);
        setNomePlain(nomePlain);
        setNomeEmpresa(nomeEmpresa);
        setTipo(tipo);
        
    }

    public Integer getID() {
        return getId();
    }

    /**
     * Casts the argument to Presenca, so comparing with any other type throws ClassCastException;
     * a null nomePlain on this object throws NullPointerException.
     */
    public int compareTo(Object o) {
        return getNomePlain().compareTo(((Presenca)o).getNomePlain());
    }

    /**
     * The company name is cut to its first 50 characters: a 60-character name shows characters 0
     * to 49, and a 30-character one shows in full; nomeEmpresa must not be null.
     */
    public String toString() {        
        
        String empresa = getNomeEmpresa();
        return new StringBuilder(16)
                .append("<html><body>")
                .append(getNome())
                .append("<br>")

                .append("<font size=-1>&nbsp;&nbsp;&nbsp;&nbsp;(")
                .append(empresa.substring(0, empresa.length()>50 ? 50 : empresa.length()))
                .append(")</font>")
                .append("</body></html>")
                .toString();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }
    
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomePlain() {
        return nomePlain;
    }

    public void setNomePlain(String nomePlain) {
        this.nomePlain = nomePlain;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }
    
    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }    
    
}
