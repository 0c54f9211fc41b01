// Stand-in for the Bukkit API's CommandSender, here also the console.
package org.bukkit.command;

public class CommandSender {
	private final String name;
	private boolean op;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	// As the server answers for a node that no plug-in declares: operators only.
	public boolean hasPermission(String node) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
