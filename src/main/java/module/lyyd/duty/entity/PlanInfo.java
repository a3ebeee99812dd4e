package module.lyyd.duty.entity;

/**
 * One day of the duty table: the four columns the server sends under the keys "0" to "3".
 */
public class PlanInfo {
    /**
     * An empty string means nobody is in that column. DateAdapter marks a day as on duty when any
     * of the four columns is not empty.
     */
    private String zero;
    private String one;
    private String two;
    private String three;

    public String getZero() {
        return zero;
    }

    public void setZero(String zero) {
        this.zero = zero;
    }

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }
}
