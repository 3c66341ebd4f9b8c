package com.sollenix.salviaplus.api.resp;

import com.sollenix.salviaplus.entity.Person;
import com.sollenix.salviaplus.entity.UserAccountInfo;

/**
 * Phone/email login answer as LoginResponseHandler builds it: the account, the profile (birth) and
 * whether the account was just registered.
 */
public class LoginResp implements BirthdayResp {
    private boolean is_register;
    private UserAccountInfo accountInfo;
    private Person birth;

    public boolean getIs_register() {
        return is_register;
    }

    public void setIs_register(boolean is_register) {
        this.is_register = is_register;
    }

    public UserAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(UserAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public Person getBirth() {
        return birth;
    }

    public void setBirth(Person birth) {
        this.birth = birth;
    }
}
