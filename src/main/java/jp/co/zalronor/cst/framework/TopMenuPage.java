/*
 * Request-scoped CDI bean for the top menu. Each action method logs a debug line and returns an
 * absolute view path, which JSF uses as the navigation outcome. The paths lead to the variants of
 * the user list page under /pages/organization.
 */
package jp.co.zalronor.cst.framework;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Named
@RequestScoped
public class TopMenuPage implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(
			TopMenuPage.class);

	public TopMenuPage() {
	}

	/**
	 * Runs once for each request-scoped instance after injection. The body is empty, so it has no
	 * effect.
	 */
	@PostConstruct()
	public void load() {
	}

	/**
	 * The returned String is the view id itself, so navigation needs no navigation rule.
	 */
	public Object openUserList() {
		logger.debug("+++++ call TopMenuPage.openUserList");
		return "/pages/organization/UserList.xhtml";
	}
	/**
	 * The remaining methods follow the same log-then-return pattern. Only the suffix of the page
	 * path differs.
	 */
	public Object openUserList_datatables() {
		logger.debug("+++++ call TopMenuPage.openUserList_datatables");
		return "/pages/organization/UserList_datatables.xhtml";
	}
	public Object openUserList_datatables_jsarray() {
		logger.debug("+++++ call TopMenuPage.openUserList_datatables_jsarray");
		return "/pages/organization/UserList_datatables_jsarray.xhtml";
	}
	public Object openUserList_datatables_json() {
		logger.debug("+++++ call TopMenuPage.openUserList_datatables_json");
		return "/pages/organization/UserList_datatables_json.xhtml";
	}
	public Object openUserList_jqgrid() {
		logger.debug("+++++ call TopMenuPage.openUserList_jqgrid");
		return "/pages/organization/UserList_jqgrid.xhtml";
	}
	public Object openUserList_slickgrid() {
		logger.debug("+++++ call TopMenuPage.openUserList_slickgrid");
		return "/pages/organization/UserList_slickgrid.xhtml";
	}
	public Object openUserList_slickgrid_jsarray() {
		logger.debug("+++++ call TopMenuPage.openUserList_slickgrid_jsarray");
		return "/pages/organization/UserList_slickgrid_jsarray.xhtml";
	}
	public Object openUserList_tablefix() {
		logger.debug("+++++ call TopMenuPage.openUserList_tablefix");
		return "/pages/organization/UserList_tablefix.xhtml";
	}
	public Object openUserList_fixedtable() {
		logger.debug("+++++ call TopMenuPage.openUserList_fixedtable");
		return "/pages/organization/UserList_fixedtable.xhtml";
	}
}
