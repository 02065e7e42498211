/*
 * Response carrying an array of Product entries and a tips string; the array is returned by
 * reference, so changes made by callers affect it.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Product;

public class ProductResponse extends HttpResponse {

	private static final long serialVersionUID = 1L;
	
	private Product[] products;
	
	private String tips;
	
	public Product[] getProducts() {
		return products;
	}
	
	public String getTips() {
		return tips;
	}
	
	public void setProducts(Product[] products) {
		this.products = products;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}
