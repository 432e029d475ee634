/*
 * Lists the game's purchase points, each with an int type id, a title, a money amount and a
 * description. The static lookups scan values() for the first entry with a matching type.
 */
package com.seltarel.elrera.pay;

public enum PAY {
    PayGold1(1,"特惠礼包",100,"购买1000金子，仅需1元信息费"),
    PayGold2(2,"游戏中金币不足",1000,"打开礼包获得大量金子，金子x15000"),
    PayGold3(3,"第二盘暂停道具",1000,"让对手尝尝暂停的滋味，消耗500个金子，暂停对手"),
    PayGold4(4,"结束前5秒计费点-我快赢啦",0,"快马加鞭，抢空对手金子，获得一网打尽x5"),
    PayGold5(5,"结束前5秒计费点-我快输啦",0,"报复对手抢他所有金子，获得一网打尽x5"),
    PayGold6(6,"第三盘匹配对手",600,"匹配对手失败，重新匹配美女对手来战一局"),
    PayGold7(7,"第三盘结束礼包",800,"免费体验3盘游戏结束，点击确定按钮继续游戏"),
    PayGold8(8,"主动使用一网打尽",1000,"一网打尽，不给对手机会，使用道具，捞起所有金子"),
    PayGold9(9,"宝箱开启一网打尽",1000,"恭喜，捞起一网打尽道具"),
    PayGold10(10,"退出游戏计费点",0,"不玩了也拿大礼包，获得金子x15000金币"),
    ;

    private String name;
    private int type;
    private String desc;
    private int money;
    /**
     * Arguments come in the order type, name, money, desc, which differs from the field order.
     */
    PAY(int type,String name, int money, String desc) {
        this.type = type;
        this.name = name;
        this.money = money;
        this.desc = desc;
    }

    /**
     * Type ids are not checked for uniqueness, so the first match wins; an unknown type gives
     * null.
     */
    public static String getName(int type) {
        for (PAY pay : PAY.values()) {
            if (pay.getType()  == type) {
                return pay.name;
            }
        }
        return null;
    }
	
	/**
	 * An unknown type returns 0, which is also the stored amount of PayGold4, PayGold5 and
	 * PayGold10, so 0 does not mark a missing entry.
	 */
	public static int getMoney(int type) {
        for (PAY pay : PAY.values()) {
            if (pay.getType()  == type) {
                return pay.money;
            }
        }
        return 0;
    }
	
	 public static String getDesc(int type) {
        for (PAY pay : PAY.values()) {
            if (pay.getType()  == type) {
                return pay.desc;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the single shared enum constant, so every later lookup in the process
     * sees the new value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
