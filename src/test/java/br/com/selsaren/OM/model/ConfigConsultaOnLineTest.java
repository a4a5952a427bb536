package br.com.selsaren.OM.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigConsultaOnLineTest {

    @Test
    public void onlyTheValueOneTurnsAQueryOn() {
        ConfigConsultaOnLine config = new ConfigConsultaOnLine(1, 2, -1, 0, 1, 3);
        assertTrue(ConfigConsultaOnLineKt.isConsultaFrotaOS(config));
        assertFalse(ConfigConsultaOnLineKt.isConsultaSituacaoOficina(config));
        assertFalse(ConfigConsultaOnLineKt.isConsultaDisponibilidade(config));
        assertFalse(ConfigConsultaOnLineKt.isConsultaOSAberta(config));
        assertTrue(ConfigConsultaOnLineKt.isConsultaPreOSAberta(config));
        assertFalse(ConfigConsultaOnLineKt.isConsultaOSInforme(config));
    }
}
