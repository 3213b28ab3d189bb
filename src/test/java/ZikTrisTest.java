import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ZikTrisTest {

    @Test
    public void aceptarEnElMenuAbreElJuego() {
        ZikTris m = Emulador.arranca();
        assertTrue(Emulador.actual() instanceof Menus);
        m.commandAction(m.aceptar, Emulador.actual());
        Emulador.espera(() -> m.juego != null && Emulador.actual() == m.juego);
    }
}
