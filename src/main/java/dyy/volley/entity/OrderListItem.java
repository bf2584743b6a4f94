package dyy.volley.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one customer order: a CustomerOrder header, its GoodsOrder lines and an int maxyuemoney.
 * It is Serializable, so the whole tree can be written as one object.
 */
public class OrderListItem implements Serializable {
	private CustomerOrder customerorder;
	/**
	 * Serializing this object also writes the list, so both the runtime List class and each
	 * GoodsOrder must be serializable. GoodsOrder implements Serializable, which meets that need.
	 */
	private List<GoodsOrder> goodsorders;
	private int maxyuemoney;

	public CustomerOrder getCustomerorder() {
		return customerorder;
	}
	public List<GoodsOrder> getGoodsorders() {
		return goodsorders;
	}
	public int getMaxyuemoney() {
		return maxyuemoney;
	}

	/**
	 * Must implement Serializable as well; otherwise writing an OrderListItem fails with
	 * NotSerializableException, because customerorder is a non-transient field.
	 */
	public static class CustomerOrder implements Serializable {
		private int id;
		private String ordernum;
		private String ordertime;
		private int orderstate;
		/**
		 * ordermoney is a float, while payyuebi and paykind are ints whose codes are not defined
		 * here.
		 */
		private float ordermoney;
		private int payyuebi;
		private int paykind;
		private String receivename;
		private String phone;
		private String address;

		public int getId() {
			return id;
		}
		public String getOrdernum() {
			return ordernum;
		}
		public String getOrdertime() {
			return ordertime;
		}
		public int getOrderstate() {
			return orderstate;
		}
		public float getOrdermoney() {
			return ordermoney;
		}
		public int getPayyuebi() {
			return payyuebi;
		}
		public int getPaykind() {
			return paykind;
		}
		public String getReceivename() {
			return receivename;
		}
		public String getPhone() {
			return phone;
		}
		public String getAddress() {
			return address;
		}
	}
}
