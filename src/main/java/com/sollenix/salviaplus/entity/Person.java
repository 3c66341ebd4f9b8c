/*
 * Holds one person record (name, contact ids, phones, photo, labels and many server-supplied
 * display fields) on top of the year, month, day and isLunar birth fields it gets from BirthData,
 * and serves it as an Event and a BirthdayResp. Most members are plain accessors, but a few work
 * out a value on first read and keep it in a field: getDayLabel formats the date without the year,
 * getPinYinForName turns null into "", and getHashNumber stores an MD5 hex digest of the first
 * non-empty phone. The star-sign index is worked out from the birth date through CalendarDB, going
 * through the solar date unless the year is ignored. Two kinds of equality sit side by side:
 * equals and hashCode by uuid, and equals(Object, boolean) by name and birth date, with localid as
 * an option.
 */
package com.sollenix.salviaplus.entity;

import android.text.TextUtils;

import app.util.ShareHelper;

import com.sollenix.salviaplus.api.resp.BirthdayResp;
import com.sollenix.salviaplus.entity.date.CalendarDB;
import com.sollenix.salviaplus.entity.date.Event;
import com.sollenix.salviaplus.entity.date.SolarDate;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.StringUtils;

public class Person extends BirthData implements
		Event, BirthdayResp {
	private static final long serialVersionUID = -5382601522086505499L;

	private String name = "";

	private BirthData anniData;

    /**
     * Only -1, 1 and 0 are given meaning by the constants below, and hasSetGender tests against -1
     * alone, so any other value counts as set but is neither male nor female.
     */
    private int gender = -1; /* -1为未填写该项, 1为男，0为女 */
    public static final int GENDER_UNKNOW=-1;
    public static final int GENDER_MALE=1;
    public static final int GENDER_FEMALE=0;
    /**
     * These match the isLunar flag values: unSetBirthdayData writes 0 when it resets the date to
     * solar.
     */
    public static final int SOLAR=0;
    public static final int LUNAR=1;

	// 地址
	private String address = "";
	private City hometown;
	private City nowCity;

	/**
	 * email 邮件地址 photo Contact联系人照片
	 */
	private String email = "";
	private Company company;

	private String photo = "";
	private String uuid = "";
	// 初始化为当前时间
	private long localid = System.currentTimeMillis();
	private String profession;
	private String note = "";

	// contact id
	private long contactId;
	// rawcontact id
	private long rawContactId;
	private String suid = "";
	/**
	 * Free-form string cache, filled by addCache and read by getFromCache, which returns "" for a
	 * missing key, so a missing key and a stored "" look the same to callers.
	 */
	private HashMap<String, String> cacheValue = new HashMap<String, String>();

	private ArrayList<String> labels = new ArrayList<String>();

	/**
	 * May be set to null through setIndex, but getIndex hands back "" in that case.
	 */
	private String index = "";

	private String nickName;

	private String pinYinForName;

	private ArrayList<String> phones = new ArrayList<String>();

	/**
	 * Filled lazily by getDayLabel while it is null or empty, so a value set through setDayLabel
	 * is kept as long as it is non-empty.
	 */
	private String dayLabel;

	private boolean isSelected = false;

    private int weight = 0;

    private String wishUri;

    private String cardUri;

    private String astro;

    private String shengxiao;

    /* 0、1为生日，2为纪念日，3为节日 */
    private int isBirthday;

    private int countDays;

    private int type;

    private int canAudio;

    private int canBackgrounds;

    private String audioUrl;

    private List<String> backgrounds;

    private String arg;

    private String signature;

    private String addOn;

    private String delOn;

    private String emotion;

    private String textLabel;

    private String shouxing;

    private String astroName;

    private String zodiacName;

    private int rememberCount;

    private int sortArg;

    private int nextAge;

    private String reason;

    private int recommId;

    private String unionid;

    private int group_id;

    private String birthLabel;

	/**
	 * Values for oper, which marks a pending add, modify or delete; OPER_NORMAL is the default and
	 * stands for a record read as is.
	 */
	public static final int OPER_NORMAL = 0;
	public static final int OPER_ADD = 1;
	public static final int OPER_MODIFY = 2;
	public static final int OPER_DELETE = 3;

    public static final int TYPE_IMPORTANT = 0;
    public static final int TYPE_NOT_IMPORTANT = 1;
	/**
	 * 用于标记是什么操作，新增、修改、还是删除，或者是读数据库
	 */
	private int oper = OPER_NORMAL;

	private String date;

    ArrayList<String> md5s = new ArrayList<>();

	private int tag;

	private boolean isChecked;
	/**
	 * Null until getHashNumber first finds a non-empty phone, then kept as is; later phone changes
	 * do not recompute it unless setHashNumber resets it to null.
	 */
	private String hashNumber;

	/**
	 * Stores the value as given, null or empty included; getPhone skips such entries when it picks
	 * a number.
	 */
	public void appendPhone(String phone) {
		phones.add(phone);
	}

	public void addCache(String key, String val) {
		this.cacheValue.put(key, val);
	}

	public void clearCache() {
		if (this.cacheValue != null)
			this.cacheValue.clear();
	}

    @Override
    public boolean equals(Object o) {
        if (this==o){
            return true;
        }
        if (o==null){
            return false;
        }
        if (o instanceof Person){
            // Equality is by uuid alone, as is hashCode; equals(Object, boolean) uses name and
            // birth date.
            return ((Person) o).getUuid().equals(getUuid());
        }
        return false;
    }

    public String getAddOn() {
        return addOn;
    }

    public String getAddress() {

		return address;
	}

	public BirthData getAnniData() {
		return anniData;
	}

    public String getArg() {
        return arg;
    }

    /**
     * Returns 100 as a sentinel when no birthday is set, and also when the year is ignored for a
     * lunar date, because without a year the lunar month and day cannot be turned into a solar
     * date. When the year is ignored for a solar date, the stored month and day go straight to
     * CalendarDB.getAstro; otherwise the solar form of the full date is used, and if
     * getSolarBirthday returns null the index stays at 0.
     */
    public int getAstroIndex(){
        if (!isSetBirthday()) return 100;
        if (isIgnoreAge() && getIsLunar()){
            return 100;
        }
        int index=0;
        if (isIgnoreAge()){
            index=CalendarDB.getAstro(month,day);
        }else {
            SolarDate solarBirthday=getSolarBirthday();
            if (solarBirthday!=null) {
                index = CalendarDB.getAstro(solarBirthday.getMonth(), solarBirthday.getDay());
            }
        }
        return index;
    }

    public String getAstroName(){
        int index=0;
        index=getAstroIndex();
        // The 100 sentinel from getAstroIndex maps to the fixed "unknown" label and is not looked
        // up in CalendarDB.
        if (index==100) return "未知";
        return CalendarDB.getAstroName(index);
    }

    public String getAstroStr() {
        return astro;
    }

    public String getAstro() {
        return astro;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

	public String getAvatar() {
        if (TextUtils.isEmpty(photo))
            return "";
		if (photo.startsWith("file")&&photo.length()>7)
			return photo.substring(7);
		return photo;
	}

    /**
     * Uses the stripped local photo when there is one, and otherwise the URL that ShareHelper
     * builds from this person's uuid.
     */
    public String getAvatarWithDefault(){
        String url = getAvatar();
        if (TextUtils.isEmpty(url))
            url = ShareHelper.getInstance().avatarUrlFor(uuid);
        return  url;
    }

    public List<String> getBackgrounds() {
		return backgrounds;
	}

    /**
     * Returns a new BirthData holding only the four date fields, so changing the result does not
     * change this Person; setBirthData copies the other way.
     */
    public BirthData getBirthDate() {
        BirthData copy = new BirthData();
        copy.setDay(day);
        copy.setMonth(month);
        copy.setYear(year);
        copy.setIsLunar(isLunar);
        return copy;
    }

	public String getBirthLabel() {
		return birthLabel;
	}

	public int getCanAudio() {
        return canAudio;
    }

    public int getCanBackgrounds() {
        return canBackgrounds;
    }

    public String getCardUri() {
		return cardUri;
	}

	public Company getCompany() {
		return company;
	}

	public long getContactId() {
		return this.contactId;
	}

    public int getCountDays() {
        return countDays;
    }

    public String getDate() {
		return date;
	}

	/**
	 * Works the label out once from formatDateWithoutYear and stores it, so later date changes
	 * keep the old label until setDayLabel clears it.
	 */
	public String getDayLabel() {
		if (TextUtils.isEmpty(dayLabel)) {
			dayLabel = formatDateWithoutYear();
		}
		return dayLabel;
	}

    public String getDelOn() {
        return delOn;
    }

    public String getEmail() {
		return email;
	}

    public String getEmotion() {
        return emotion;
    }

    /**
     * Returns "" for an absent key instead of null.
     */
    public String getFromCache(String key) {
		if (this.cacheValue.containsKey(key))
			return (String) this.cacheValue.get(key);
		return "";
	}

	public int getGender() {
		return gender;
	}

	public int getGroup_id() {
		return group_id;
	}

	/**
	 * Computed only when no digest is stored yet and getPhone finds a non-empty number; with no
	 * phone it returns null, not "".
	 */
	public String getHashNumber() {
		if (hashNumber == null && !TextUtils.isEmpty(getPhone())) {
			hashNumber = getMd5Number(getPhone());
		}
		return hashNumber;
	}

	public City getHometown() {
		return hometown;
	}

	public String getIndex() {
		return index == null ? "" : index;
	}

	public int getIsBirthday() {
		return isBirthday;
	}

	public ArrayList<String> getLabels() {
		return labels;
	}

	public long getLocalid() {
		return this.localid;
	}

	public String getName() {
        if (TextUtils.isEmpty(name))
            return "";
		return name;
	}

    public  int getNextAge(){
        return nextAge;
    }

    public String getNickName() {
		return this.nickName;
	}

	public String getNote() {
		return note;
	}

	public City getNowCity() {
		return nowCity;
	}

	public int getOper() {
		return oper;
	}

	/**
	 * Returns the first non-null, non-empty entry in list order, or "" when there is none, so an
	 * empty first entry falls through to the next one.
	 */
	public String getPhone() {
		for (String phone : phones) {
			if (!TextUtils.isEmpty(phone))
				return phone;
		}
		return "";
	}

	public ArrayList<String> getPhones() {
		return phones;
	}

	public String getPhoto() {
		if (TextUtils.isEmpty(photo))
			return "";
		return photo;
	}

	/**
	 * Null or empty is stored back as "", so after the first call the field is never null until it
	 * is set again.
	 */
	public String getPinYinForName() {
		if (TextUtils.isEmpty(pinYinForName)) {
			pinYinForName = "";
		}
		return pinYinForName;
	}

	public String getProfession() {
		return profession;
	}

	public long getRawContactId() {
		return this.rawContactId;
	}

    public String getReason() {
        return reason;
    }

    public int getRecommId() {
        return recommId;
    }

	public int getRememberCount() {
		return rememberCount;
	}

	public String getSUid() {
        if(TextUtils.isEmpty(suid))
            return "";
		return this.suid;
	}

	public String getShengxiaoStr() {
		return shengxiao;
	}

	public String getShengxiao() {
		return shengxiao;
	}

    public String getShouxing() {
        return shouxing;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Cuts the name to its first length characters and adds an ellipsis when it is longer; for
     * example "ABCDEF" with length 4 gives "ABCD……", and a name of four or fewer characters comes
     * back unchanged.
     */
    public String getSimpleName(int length) {
        if (TextUtils.isEmpty(getName())) return  "";
		if (getName().length() <= length)
			return getName();
		return getName().substring(0, length) + "……";
	}

	@Override
	public int getSortArg() {
		return sortArg;
	}

	public int getTag() {
		return tag;
	}

	public String getTextLabel() {
		return textLabel;
	}

    public int getType() {
        return type;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUuid() {
        if ( TextUtils.isEmpty(uuid))
            return  "";
		return uuid;
	}

    public int getWeight() {
        return weight;
    }

    public String getWishUri() {
        return wishUri;
    }

    public String getZodiacName() {
        return zodiacName;
    }

    public boolean hasSetGender() {
        return gender!=-1;
    }

    @Override
    public int hashCode() {
        // Based on uuid alone, matching equals(Object).
        int hashcode=getUuid().hashCode();
        return hashcode;
    }

    /**
     * isBirthday values 0 and 1 both mean a birthday, 2 means an anniversary (isMemory) and 3 a
     * festival (isFestival).
     */
    public boolean isBirth() {
        return getIsBirthday() == 1 || getIsBirthday() == 0;
    }

    public boolean isChecked() {
		return isChecked;
	}

    /**
     * 是否是明星
     *
     * @return
     */
    public boolean isFamousMan() {
        // Decided only by comparing localid with a fixed value, not by any field of its own.
        return getLocalid() == 10000;
    }

    public boolean isFemale() {
        return gender==GENDER_FEMALE;
    }

    /**
	 * 是否是节日
	 *
	 * @return
	 */
	public boolean isFestival() {
        return isBirthday == 3;
    }

    public boolean isMale() {
        return gender==GENDER_MALE;
    }

    public boolean isMemory() {
        return isBirthday == 2;
    }

    public boolean isSelected() {
		return isSelected;
	}

    /**
     * True exactly when uuid is null or empty, the same case in which getUuid returns "".
     */
    public boolean isSelf() {
        return TextUtils.isEmpty(uuid);
    }

    /**
     * Counts entries rather than non-empty ones, so a list holding only "" gives true here while
     * getPhone still returns "".
     */
    public boolean isSetPhone() {
        return phones != null && phones.size() > 0;
    }

	public boolean isShengRiGuanJia() {
		return getLocalid() == 21312545;
	}

    public void setAddOn(String addOn) {
        this.addOn = addOn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnniData(BirthData anniData) {
		this.anniData = anniData;
	}

    public void setArg(String arg) {
        this.arg = arg;
    }

    public void setAstro(String astro) {
        this.astro = astro;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBackgrounds(List<String> backgrounds) {
        this.backgrounds = backgrounds;
    }

    /**
     * Copies the four date fields out of the given BirthData, so later changes to that object do
     * not affect this Person; the argument must not be null.
     */
    public void setBirthData(BirthData birthday) {
        this.year = birthday.getYear();
        this.month = birthday.getMonth();
        this.day = birthday.getDay();
        this.isLunar = birthday.getIs_lunar();
    }

	public void setBirthLabel(String birthLabel) {
		this.birthLabel = birthLabel;
	}

	public void setCanAudio(int canAudio) {
        this.canAudio = canAudio;
    }

    public void setCanBackgrounds(int canBackgrounds) {
        this.canBackgrounds = canBackgrounds;
    }

    public void setCardUri(String cardUri) {
		this.cardUri = cardUri;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

    public void setCompany(Company company) {
		this.company = company;
	}

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setCountDays(int countDays) {
        this.countDays = countDays;
    }

    public void setDate(String date) {
		this.date = date;
	}

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public void setDelOn(String delOn) {
        this.delOn = delOn;
    }

    public void setEmail(String email) {
		this.email = email;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setHashNumber(String hashNumber) {
		this.hashNumber = hashNumber;
	}

	public void setHometown(City hometown) {
        this.hometown = hometown;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIsBirthday(int isBirthday) {
        this.isBirthday = isBirthday;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public void setLocalid(long localid) {
        this.localid = localid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextAge(int nextAge) {
        this.nextAge = nextAge;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNowCity(City nowCity) {
        this.nowCity = nowCity;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    /**
     * Replaces the whole list with this single entry, so any earlier numbers are dropped.
     */
    public void setPhone(String phone) {
        this.phones.clear();
        appendPhone(phone);
    }

    /**
     * Null is ignored and the current list is kept; otherwise the list is stored by reference, so
     * later changes the caller makes to it show up here.
     */
    public void setPhones(ArrayList<String> phones) {
        if (phones != null)
            this.phones = phones;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPinYinForName(String pinYinForName) {
        this.pinYinForName = pinYinForName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRecommId(int recommId) {
		this.recommId = recommId;
	}

	public void setRememberCount(int rememberCount) {
		this.rememberCount = rememberCount;
	}

    public void setSUid(String suid) {
        this.suid = suid;
    }

    public void setSelected(boolean is_selected) {
        this.isSelected = is_selected;
    }

    public void setShengxiao(String shengxiao) {
        this.shengxiao = shengxiao;
    }

    public void setShouxing(String shouxing) {
        this.shouxing = shouxing;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSortArg(int sortArg) {
        this.sortArg = sortArg;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTextLabel(String textLabel) {
        this.textLabel = textLabel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWishUri(String wishUri) {
        this.wishUri = wishUri;
    }

    public void setZodiacName(String zodiacName) {
        this.zodiacName = zodiacName;
    }

    /**
     * 清空生日数据，并设为阳历
     */
    public void unSetBirthdayData() {
        // Zeroes the date and sets isLunar to 0, the SOLAR value, leaving name, uuid and the other
        // fields untouched.
        this.year=0;
        month=0;
        day=0;
        this.isLunar=0;
    }

    /**
     * Matches on name (null counts as "" through getName), year, month, day and the lunar flag;
     * with compareLocalId set, localid must match as well. Two records with different uuids can
     * therefore be equal here while equals(Object) says they differ.
     */
    public boolean equals(Object obj,boolean compareLocalId) {
        if (this==obj){
            return true;
        }
        if (obj==null){
            return false;
        }
        if (obj instanceof Person){
            Person another =(Person)obj;
            if (!compareLocalId){
                return this.getName().equals(another.getName())&&another.getYear()==this.getYear()&&another.getMonth()==this.getMonth()&&another.getDay()==this.getDay()&&another.getIsLunar()==this.getIsLunar();
            }
            return this.getName().equals(another.getName())&&another.getYear()==this.getYear()&&another.getMonth()==this.getMonth()&&another.getDay()==this.getDay()&&another.getIsLunar()==this.getIsLunar()&& another.localid ==this.getLocalid();
        }
        return false;
    }

    /**
	 * 按照tag升序排序
	 * 
	 */
	public static class TagComparator implements Comparator<Person> {
		@Override
		public int compare(Person lhs, Person rhs) {

			// Orders by tag, lowest first: a tag of 2 sorts before a tag of 5, since 2 - 5 is
			// negative.
			return lhs.getTag() - rhs.getTag();
		}
	}

    public Person() {
    }

    public Person(int year, int month, int day) {
        super(year, month, day);
	}

    @Override
    public int getEventType() {
        // The same event type value is returned for every Person.
        return 1;
    }

	/**
	 * Runs the phone number through StringUtils.mix with two fixed strings, hashes the UTF-8 bytes
	 * of the result with MD5 and returns the 16-byte digest as lowercase hex.
	 */
	public static String getMd5Number(String phoneNumber) {
        phoneNumber = StringUtils.mix("BR$$@", phoneNumber, "NGFjMDA4ZWQyOTUzMzJmZmM0NTJjMjQ2");
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(phoneNumber.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Integer.toHexString drops leading zeros, so a byte such as 0x0a gives "a" and is
			// padded to "0a"; each byte then adds exactly two characters, which makes the result
			// 32 characters long.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		return md5StrBuff.toString();
    }
}
