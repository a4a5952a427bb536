package br.com.selsaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataHoraTest {

    @Test
    public void comparacoesQueAConsistenciaDaOSUsa() {
        // 0 = iguais, 1 = o primeiro e maior, 2 = o primeiro e menor; a virada do mes conta
        assertEquals(0, DataHora.comparaDataHora("31/01/2024", "23:59", "31/01/2024", "23:59"));
        assertEquals(1, DataHora.comparaDataHora("01/02/2024", "00:00", "31/01/2024", "23:59"));
        assertEquals(2, DataHora.comparaDataHora("31/01/2024", "23:59", "01/02/2024", "00:00"));
        assertEquals(1, DataHora.comparaHora("22:00", "06:00"));
        assertTrue(DataHora.dataHoraMaiorIgual(DataHora.getDataHora("10/05/2024", "08:00"), DataHora.getDataHora("10/05/2024", "08:00")));
        assertFalse(DataHora.dataHoraMaior(DataHora.getDataHora("10/05/2024", "08:00"), DataHora.getDataHora("10/05/2024", "08:00")));

        // data e hora informadas depois do relogio = 1; antes = 2
        DataHora daquiAUmaHora = DataHora.adicionaMinutoInDataHora(DataHora.getDataHoraAtual(), 60);
        assertEquals(1, DataHora.consisteDataHoraInfo_DataHoraAtual(daquiAUmaHora.data, daquiAUmaHora.hora));
        DataHora haUmaHora = DataHora.subtraiMinutoInDataHora(DataHora.getDataAtual(), DataHora.getHoraAtual(false), 60);
        assertEquals(2, DataHora.consisteDataHoraInfo_DataHoraAtual(haUmaHora.data, haUmaHora.hora));
    }

    @Test
    public void calculosAtravessamDiaMesEMeiaNoite() {
        DataHora d = DataHora.subtraiMinutoInDataHora("01/03/2024", "00:10", 20);
        assertEquals("29/02/2024", d.data);
        assertEquals("23:50", d.hora);
        assertEquals("00:10", DataHora.adicionaMinutoInHora("23:50", 20));
        assertEquals("23:50", DataHora.subtraiMinutoInHora("00:10", 20));
        assertEquals(31, DataHora.diferencaEntreDatas("01/04/2024", "01/03/2024"));
        assertEquals(-1, DataHora.diferencaEntreDatas("31/12/2023", "01/01/2024"));
        assertEquals("01/01/2025", DataHora.adicionaDiaInData("31/12/2024", 1));
        assertEquals(90, DataHora.diferencaMinutosEntreDatas(DataHora.getDataHora("02/01/2024", "00:30"),
                DataHora.getDataHora("01/01/2024", "23:00")));
    }

    @Test
    public void formatosEValidacao() {
        assertEquals("09:30", DataHora.formataHora("0930"));
        assertEquals("09:30", DataHora.formataHora("9:30"));
        assertEquals("09:30", DataHora.formataHora("09:30:45"));
        assertEquals("01/02/2024", DataHora.formataData("01022024"));
        assertEquals("01/02/2024", DataHora.formataData("1/2/2024"));
        assertEquals("01/02/2024", DataHora.formataData("2024-02-01T10:00:00"));
        assertEquals("01/02/24", DataHora.formataData("01/02/2024", "dd/MM/yy"));
        assertEquals("05/01/2024", DataHora.formataData(5, 0, 2024));   // mes do DatePicker comeca em 0

        assertTrue(DataHora.isValidDate("29/02/2024"));
        assertFalse(DataHora.isValidDate("29/02/2023"));
        assertFalse(DataHora.isValidDate("1/2/2024"));
        assertTrue(DataHora.isValidTime("23:59"));
        assertFalse(DataHora.isValidTime("24:00"));
        assertFalse(DataHora.isValidTime("12:60"));
    }
}
