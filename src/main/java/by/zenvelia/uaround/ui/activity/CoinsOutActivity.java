/*
 * Collects a coin amount and bank details for a withdrawal, checks them, and hands a
 * WithdrawalRequest to CoinsOutViewModel. onCreate binds the fields and observes the view model's
 * result, and onClick validates and submits. A true result shows a toast and closes the screen.
 * The view model is created once, lazily, through initViewModel or getViewModel, and both store it
 * in coinsOutViewModel.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.RequestType;
import by.zenvelia.uaround.task.requests.WithdrawalRequest;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.wm.BaseViewModel;
import by.zenvelia.uaround.wm.CoinsOutViewModel;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class CoinsOutActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private EditText coins;
    private EditText bank;
    private EditText bik;
    private EditText acc;
    private EditText cardNumber;
    private EditText correspBank;
    private EditText swift;
    private EditText iban;
    private EditText fullName;

    private CoinsOutViewModel coinsOutViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_money_out);

        coins = findViewById(R.id.coins);

        bank = findViewById(R.id.bank);
        bik = findViewById(R.id.swift);
        cardNumber = findViewById(R.id.card_number);
        iban = findViewById(R.id.iban);
        correspBank = findViewById(R.id.corresp_bank);
        swift = findViewById(R.id.swift2);
        acc = findViewById(R.id.acc);
        fullName = findViewById(R.id.full_name);

        findViewById(R.id.money_out).setOnClickListener(this);

        // Relies on coinsOutViewModel being set already; in this class only initViewModel and
        // getViewModel assign it.
        coinsOutViewModel.getResult().observe(this, result -> {

            if (result != null && result) {
                // Resetting to null stops the same true from being handled again when LiveData
                // redelivers its last value to a new observer, for example after recreation.
                coinsOutViewModel.getResult().postValue(null);
                Toast.makeText(getContext(), getString(R.string.ref_money_out_toast), Toast.LENGTH_LONG).show();
                finish();
            }

        });

    }

    public static void startActivity(Context context) {

        Intent intent = new Intent(context, CoinsOutActivity.class);

        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {

        String coinsStr = coins.getText().toString();

        int coins = 0;

        // Non-numeric or empty text throws NumberFormatException, which is caught, so coins stays
        // 0 and fails the minimum check below.
        try {
            coins = Integer.valueOf(coinsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String bankStr = bank.getText().toString();
        String bikStr = bik.getText().toString();
        String accStr = acc.getText().toString();
        String ibanStr = iban.getText().toString();
        String fullNameStr = fullName.getText().toString();

        // Minimum amount of coins that can be withdrawn
        if (coinsStr.isEmpty() || coins < 5000) {
            // Checks stop at the first failure and show one toast. For example, 4999 is rejected
            // here while 5000 passes on to the bank check. Card number, correspondent bank and
            // SWIFT are never checked.
            Toast.makeText(getContext(), R.string.ref_valid_coins, Toast.LENGTH_LONG).show();
        } else if (bankStr.isEmpty()) {
            Toast.makeText(getContext(), R.string.ref_valid_bank, Toast.LENGTH_LONG).show();
        } else if (bikStr.isEmpty()) {
            Toast.makeText(getContext(), R.string.ref_valid_bik, Toast.LENGTH_LONG).show();
        } else if (ibanStr.isEmpty()) {
            Toast.makeText(getContext(), R.string.ref_valid_acc, Toast.LENGTH_LONG).show();
        } else if (fullNameStr.isEmpty()) {
            Toast.makeText(getContext(), R.string.ref_valid_fio, Toast.LENGTH_LONG).show();
        } else {

            // Optional fields left blank are passed through as empty strings.
            WithdrawalRequest bankDetails = new WithdrawalRequest(
                    coins,
                    bankStr,
                    bikStr,
                    cardNumber.getText().toString(),
                    ibanStr,
                    correspBank.getText().toString(),
                    swift.getText().toString(),
                    accStr,
                    fullNameStr
            );

            coinsOutViewModel.withdrawMoney(bankDetails);

        }

    }

    @Override
    protected BaseViewModel initViewModel() {

        // Creates the view model on the first call and returns the cached one afterwards.
        return coinsOutViewModel != null ? coinsOutViewModel : (coinsOutViewModel = getViewModel());

    }

    @Override
    protected boolean canShowProgress(RequestType requestType) {
        // Progress is shown only for untyped requests and USER requests.
        return requestType == null || requestType == RequestType.USER;
    }

    private CoinsOutViewModel getViewModel() {

        // ViewModelProviders scopes the instance to this activity, so a recreated activity gets
        // the same view model back.
        coinsOutViewModel = ViewModelProviders.of(this, viewModelFactory).get(CoinsOutViewModel.class);

        return coinsOutViewModel;
    }
}
