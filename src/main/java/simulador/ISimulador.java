/*
 * Contract for a simulator set up by iniciar with an agent, an environment file, a period and an
 * active flag, then run by executar.
 */
package simulador;

import agente.IAgente;

public interface ISimulador {
	public void iniciar(IAgente agente, String fichDefAmb, int perActiv,
			boolean activo);

	public void executar();

	public void definirDinamismo(long perGestMin, long perGestMax,
			long perActivMin, long perActivMax);
}
