<%@ page contentType="text/html; charset=UTF-8" import="com.zentalin.glue.web.security.*" %>
<% PosUser user = (PosUser) session.getAttribute(PosSecurityFilter.USER_KEY); %>
<html>
<head><title>GlueMaster</title></head>
<body>
<h1>User <%= user.getUserID() %></h1>
<ul>
<% for (Object menu : user.getMenuList()) { %>
	<li><%= ((PosMenu) menu).getMenu() %></li>
<% } %>
</ul>
</body>
</html>
