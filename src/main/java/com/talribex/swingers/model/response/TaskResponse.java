/*
 * Response carrying a list of Task entries together with a User, both null until set; the status
 * of each task follows Task.Status.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Task;
import com.talribex.swingers.model.entity.User;

import java.util.List;

public class TaskResponse extends HttpResponse {
	
	private static final long serialVersionUID = 4015424135729634289L;
	
	private List<Task> task;
	
	private User user;
	
	public List<Task> getTask() {
		return task;
	}
	
	public User getUser() {
		return user;
	}
	
	public void setTask(List<Task> task) {
		this.task = task;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
