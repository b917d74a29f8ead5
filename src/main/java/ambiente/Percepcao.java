/*
 * Holds one perception, made of an agent element propPer, an external element exteroPer, a
 * distance and a position, with accessors, a text form and a matching test compat.
 */
package ambiente;

public class Percepcao {
	private ElemAgente propPer = null;
	private Elemento exteroPer = null;
	private Coordenada posicao;
	private int dist = 0;

	public Percepcao(ElemAgente propPer, Elemento exteroPer) {
		this.propPer = propPer;
		this.exteroPer = exteroPer;
	}
	
	public Percepcao(ElemAgente propPer, Elemento exteroPer, int dist,
			Coordenada pos) {
		this.propPer = propPer;
		this.exteroPer = exteroPer;
		posicao = pos;
		this.dist = dist;
	}

	/**
	 * Treats the argument as a pattern: each of its non-null parts must equal this object's part
	 * in getTipo() and getCarga(), a null part in it matches anything, and a null part here
	 * against a non-null one fails. Example: an argument with only propPer set ignores exteroPer
	 * entirely.
	 */
	public boolean compat(Percepcao per) {
		boolean propRes = true;
		boolean exteroRes = true;
		if (per.propPer != null)
			if (this.propPer != null) {
				propRes = (this.propPer.getTipo() == per.propPer.getTipo())
						&& (this.propPer.getCarga() == per.propPer.getCarga());
			} else
				propRes = false;
		if (per.exteroPer != null)
			if (this.exteroPer != null) {
				exteroRes = (this.exteroPer.getTipo() == per.exteroPer.getTipo())
						&& (this.exteroPer.getCarga() == per.exteroPer.getCarga());
			} else
				exteroRes = false;
		return propRes & exteroRes;
	}

	@Override
	public String toString() {
		Elemento extPer = getExteroPer();
		Elemento propPer = getPropPer();
		StringBuilder sBuf = new StringBuilder();
		// Null elements print as VAZIO, while dist and posicao are printed as they are.
		sBuf.append(String
				.format("PER:[EXT:%s PROP:%s DIST:%d POS:%s]",
						(extPer != null) ? extPer.toString() : "VAZIO",
						(propPer != null) ? propPer.toString() : "VAZIO",
						getDist(), getPosicao()));
		return sBuf.toString();
	}

	public ElemAgente getPropPer() {
		return this.propPer;
	}

	public void setPropPer(ElemAgente propPer) {
		this.propPer = propPer;
	}

	public Elemento getExteroPer() {
		return this.exteroPer;
	}

	public void setExteroPer(Elemento exteroPer) {
		this.exteroPer = exteroPer;
	}

	public int getDist() {
		return this.dist;
	}

	public void setDist(int dist) {
		this.dist = dist;
	}

	public Coordenada getPosicao() {
		return this.posicao;
	}

	public void setPosicao(Coordenada pos) {
		this.posicao = pos;
	}

}
