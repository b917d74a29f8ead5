package simulador;

import agente.AgenteReactivo;

/**
 * Arranque da plataforma: java -jar psa.jar [ficheiro] [rx]
 * Corre o AgenteReactivo no ambiente do ficheiro (amb/amb1.txt por omissao),
 * com o Simulador ou, sendo o segundo argumento "rx", com o SimuladorRX.
 */
public class Main {

	public static void main(String[] args) {
		String fichDefAmb = (args.length > 0) ? args[0] : "amb/amb1.txt";
		ISimulador simulador = (args.length > 1 && args[1].equals("rx")) ? new SimuladorRX() : new Simulador();
		simulador.iniciar(new AgenteReactivo(), fichDefAmb, 100, true);
		simulador.executar();
	}
}
