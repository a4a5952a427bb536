package br.com.selsaren.gui.configuracao;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.configuracao.ConfigPersonalizada;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DadosConfiguracao;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.UUID;

/**
 * Configuracao do dispositivo (extras "configuracao" = ConfigPersonalizada e "personalizacao"):
 * identificacao, coletor, servidor (host, porta, servico, certificado) e faixa de O.S., gravados em
 * CONFIGURACAO_SERVIDOR. Sem configuracao gravada, o servidor vem dos padroes do modulo. A faixa de
 * O.S. informada e conferida pelo modulo (consisteFaixaOS) contra a faixa ja gravada, a enviada pelo
 * servidor; com as duas em branco a faixa fica para o sincronismo.
 */
public class Configuracao extends Activity {
	private static final String TABELA = "CONFIGURACAO_SERVIDOR";

	private ConfigPersonalizada configPersonalizada;
	private DBSqlDDL dbSqlDDL;
	private DadosConfiguracao dadosConfiguracao;
	private EditText etIMEI, etColetor, etHost, etPorta, etServico, etOSInicial, etOSFinal;
	private CheckBox cbCertificado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configPersonalizada = getIntent().getParcelableExtra("configuracao");
		PersonalizacaoTelaCampos personalizacao = getIntent().getParcelableExtra("personalizacao");
		dbSqlDDL = personalizacao.getDBSqlDDL();

		setTitle(R.string.CONF_TITULO);
		setContentView(R.layout.tela_configuracao);
		etIMEI = (EditText) findViewById(R.id.configuracao_imei);
		etColetor = (EditText) findViewById(R.id.configuracao_coletor);
		etHost = (EditText) findViewById(R.id.configuracao_host);
		etPorta = (EditText) findViewById(R.id.configuracao_porta);
		etServico = (EditText) findViewById(R.id.configuracao_servico);
		cbCertificado = (CheckBox) findViewById(R.id.configuracao_certificado);
		etOSInicial = (EditText) findViewById(R.id.configuracao_os_inicial);
		etOSFinal = (EditText) findViewById(R.id.configuracao_os_final);
		carregaDados();

		findViewById(R.id.configuracao_bt_gravar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gravar();
			}
		});
		findViewById(R.id.configuracao_bt_cancelar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void carregaDados() {
		DBConfiguracao dbConfiguracao = new DBConfiguracao(dbSqlDDL);
		dadosConfiguracao = dbConfiguracao.getConfiguracao();
		String imei = dbConfiguracao.getIMEI();
		etIMEI.setText(TextUtils.isEmpty(imei) ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) : imei);
		etColetor.setText(dbConfiguracao.getNumeroColetor());
		if (TextUtils.isEmpty(dadosConfiguracao.getHost())) {
			etHost.setText(configPersonalizada.getServerConfigHost(this));
			etPorta.setText(configPersonalizada.getServerConfigPorta(this));
			etServico.setText(configPersonalizada.getServerConfigServico(this));
			cbCertificado.setChecked("1".equals(configPersonalizada.getServerConfigUtilizaCertificado(this)));
		} else {
			etHost.setText(dadosConfiguracao.getHost());
			etPorta.setText(dadosConfiguracao.getPorta());
			etServico.setText(dadosConfiguracao.getServico());
			cbCertificado.setChecked(dadosConfiguracao.isUtilizaCertificado());
		}
		etOSInicial.setText(dadosConfiguracao.getOsInic());
		etOSFinal.setText(dadosConfiguracao.getOsFina());
	}

	private void gravar() {
		String osInicial = etOSInicial.getText().toString().trim();
		String osFinal = etOSFinal.getText().toString().trim();
		String faixaInicial = dadosConfiguracao.getOsInic() == null ? "" : dadosConfiguracao.getOsInic();
		String faixaFinal = dadosConfiguracao.getOsFina() == null ? "" : dadosConfiguracao.getOsFina();
		boolean informaFaixa = !(osInicial.isEmpty() && osFinal.isEmpty() && faixaInicial.isEmpty() && faixaFinal.isEmpty());
		try {
			if (etColetor.getText().toString().trim().isEmpty()) throw new Exception(getString(R.string.CONF_CONSISTE_COLETOR));
			if (informaFaixa) configPersonalizada.consisteFaixaOS(this, osInicial, osFinal, faixaInicial, faixaFinal);
		} catch (Exception e) {
			new DialogAlerta(this, getString(R.string.CONF_TITULO), e.getMessage(), true);
			return;
		}

		ContentValues valores = new ContentValues();
		valores.put("IMEI", etIMEI.getText().toString().trim());
		valores.put("COLETOR", etColetor.getText().toString().trim());
		valores.put("HOST", etHost.getText().toString().trim());
		valores.put("PORTA", etPorta.getText().toString().trim());
		valores.put("SERVICO", etServico.getText().toString().trim());
		valores.put("UTILIZA_CERTIFICADO", cbCertificado.isChecked() ? 1 : 0);
		if (informaFaixa) {
			valores.put("OSINICIAL", osInicial);
			valores.put("OSFINAL", osFinal);
			if (TextUtils.isEmpty(dadosConfiguracao.getProximaOS())) valores.put("PROXIMAOS", osInicial);
		}
		DBConnection conexao = DBConnection.getInstance(dbSqlDDL);
		boolean atualizou = DBConnection.isDatabaseTypeDefault() ? conexao.getDataBaseDefault().update(TABELA, valores, null, null) > 0
				: conexao.getDataBaseCrypto().update(TABELA, valores, null, null) > 0;
		if (!atualizou) {
			// Primeira configuracao: a linha nasce com os valores iniciais que as atualizacoes do banco dao.
			valores.put("HASH_ID", Integer.toString(Math.abs(UUID.randomUUID().hashCode())));
			valores.put("UTILIZA_CERTIFICADO_AUX", 0);
			valores.put("DATA_LIMITE_UTILIZACAO", "");
			valores.put("VERSAO_LIMITE_ACESSO_ATUAL", "0");
			valores.put("VERSAO_LIMITE_ACESSO_TOTAL", "0");
			valores.put("VERSAO_APP_WS", "");
			if (DBConnection.isDatabaseTypeDefault()) conexao.getDataBaseDefault().insert(TABELA, null, valores);
			else conexao.getDataBaseCrypto().insert(TABELA, null, valores);
		}
		setResult(RESULT_OK);
		finish();
	}
}
