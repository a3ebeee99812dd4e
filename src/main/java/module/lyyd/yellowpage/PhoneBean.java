package module.lyyd.yellowpage;

/**
 * One number of a yellow-page entry.
 */
public class PhoneBean {
    /**
     * One number; Phone.phoneList holds these.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
